package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.personalearn.PowerLevelRate;
import com.callalio.hzhomework.students.http.common.BaseCallback;

/**
 * The success result goes unchanged into liveData; the raw MutableLiveData field leaves type checking to
 * getPowerLevelRate's MutableLiveData<PowerLevelRate> parameter.
 */
class PowerLevelRateCallback extends BaseCallback<PowerLevelRate> {
    final MutableLiveData liveData;
    final PersonalEarnRepository repository;

    PowerLevelRateCallback(PersonalEarnRepository repository, MutableLiveData liveData
    ) {
        this.repository = repository;
        this.liveData = liveData;
    }


    @Override
    public void onSuccess(PowerLevelRate result) {
        liveData.postValue(result);
    }
}
