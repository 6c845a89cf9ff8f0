package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.t;

import com.callalio.hzhomework.students.bean.personalearn.PowerLevelRate;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * The success result goes unchanged into liveData; the raw t field leaves type checking to
 * getPowerLevelRate's t<PowerLevelRate> parameter.
 */
class PowerLevelRateCallback extends BaseCallback<PowerLevelRate> {
    final t liveData;
    final PersonalEarnRepository repository;

    PowerLevelRateCallback(PersonalEarnRepository repository, t liveData
    ) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(PowerLevelRate result) {
        liveData.a(result);
    }
}
