/*
 * Lets the user set the eye-protection session length and rest time with two seek bars and turn
 * the feature on or off with a switch, storing everything in SharedPrefs. Stored values are
 * converted to their index in the resource arrays to place each bar, and saving converts bar
 * positions back to array values. Both the switch and the save button call stopEyeProtect and then
 * startEyeProtect on XyApplication.
 */
package com.callalio.hzhomework.students.view.personal;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.binding.SettingsBinding;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.tools.SharedPrefs;

public class ProtectEyeActivity extends BaseFragActivity {
    private SettingsBinding binding;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_protecteye);

        mContext = this;

        // When nothing is stored, the defaults are the third length value and the first rest
        // value.
        int everyuseLengthTime = SharedPrefs.getIntWithDefault("EVERYUSE_LENGTH_TIME", getResources().getIntArray(R.array.everyuse_length_values)[2]);
        int everyuseRestTime = SharedPrefs.getIntWithDefault("EVERYUSE_REST_TIME", getResources().getIntArray(R.array.everyuse_rest_values)[0]);
        // A stored value not found in its array maps to step 0.
        int lengthStepIndex = getTimeLenthStep(everyuseLengthTime);
        int restStepIndex = getTimeRestStep(everyuseRestTime);

        setListener();
        binding.titleBar.setClickListener(view -> {
            if (view.getId() == R.id.title_leftarea) {
                finish();
            }
        });
        binding.titleBar.titleText.setText("护眼设置");

        binding.seekBarFirst.setIndicatorTextFormat("${TICK_TEXT}");
        binding.seekBarSecond.setIndicatorTextFormat("${TICK_TEXT}");

        // Step to progress is step × 60 / 4, so step 2 becomes 30; saveSetting reverses this with
        // × 4 / 60.
        binding.seekBarFirst.setProgress(lengthStepIndex * 60 / 4);
        binding.seekBarSecond.setProgress(restStepIndex * 60 / 4);

        boolean tgOpen = SharedPrefs.getBooleanWithDefault("OPEN_PROTECT_EYE", false);
        binding.switchToggle.setChecked(tgOpen);
        binding.switchToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPrefs.putBoolean("OPEN_PROTECT_EYE", true);

                    // Stopping before starting means enabling always begins from a stopped state.
                    XyApplication.getInstance().stopEyeProtect();
                    XyApplication.getInstance().startEyeProtect();
                } else {
                    SharedPrefs.putBoolean("OPEN_PROTECT_EYE", false);

                    XyApplication.getInstance().stopEyeProtect();
                }
            }
        });
    }

    private int getTimeLenthStep(int everyuseLengthTime) {
        int[] lengthTime = getResources().getIntArray(R.array.everyuse_length_values);
        for (int i = 0; i < lengthTime.length; i++) {
            if (everyuseLengthTime == lengthTime[i]) {
                return i;
            }
        }
        return 0;
    }

    private int getTimeRestStep(int everyuseRestTime) {
        int[] lengthTime = getResources().getIntArray(R.array.everyuse_rest_values);
        for (int i = 0; i < lengthTime.length; i++) {
            if (everyuseRestTime == lengthTime[i]) {
                return i;
            }
        }
        return 0;
    }

    private void setListener() {
        binding.setClickListener(view -> {
            switch (view.getId()) {
                case R.id.title_leftarea:
                    finish();
                    break;
                case R.id.sure_btn:
                    saveSetting();
                    break;
            }
        });
    }

    private void saveSetting() {
        // Integer division maps progress back to a step, so 30 gives 2 and an in-between 40 also
        // truncates to 2. The step then indexes the value arrays directly.
        int stepFirst = binding.seekBarFirst.getProgress() * 4 / 60;
        int stepSecond = binding.seekBarSecond.getProgress() * 4 / 60;

        int realTimeLengthFirst = getResources().getIntArray(R.array.everyuse_length_values)[stepFirst];
        int realTimeLengthSecond = getResources().getIntArray(R.array.everyuse_rest_values)[stepSecond];

        SharedPrefs.putInt("EVERYUSE_LENGTH_TIME", realTimeLengthFirst);
        SharedPrefs.putInt("EVERYUSE_REST_TIME", realTimeLengthSecond);

        // Restarted so the newly saved times are used.
        XyApplication.getInstance().stopEyeProtect();
        XyApplication.getInstance().startEyeProtect();

        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
