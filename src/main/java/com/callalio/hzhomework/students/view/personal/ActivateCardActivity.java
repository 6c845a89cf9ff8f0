/*
 * Collects an activation code in four masked input fields plus a fifth field, and hands the bound
 * form to ActivationPresenter. A code can arrive prefilled through the activate_code extra, or
 * later through a StringHolder event posted on the default EventBus, for which the activity
 * registers in onCreate and unregisters in onDestroy. Both paths go through initActivateCode. Once
 * camera permission is granted for CAMERA_REQUEST_CODE it opens CaptureActivity, and onStop
 * cancels requests tagged USERKEY_REQUEST.
 */
package com.callalio.hzhomework.students.view.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.binding.EditFormBinding;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.event.StringHolder;
import com.callalio.hzhomework.students.presenter.ActivationPresenter;
import com.callalio.hzhomework.students.tools.AutoFocusTextWatcher;
import com.callalio.hzhomework.students.tools.ChineseOnlyTextWatcher;
import com.callalio.hzhomework.students.tools.MaskTransformationMethod;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.view.common.CaptureActivity;

import de.greenrobot.event.EventBus;

public class ActivateCardActivity extends BaseFragActivity {
    /**
     * Data-binding object; it must be set before initActivateCode runs, since that method writes
     * into its fields.
     */
    private EditFormBinding activatecardBinding;
    private Context mContext;
    /**
     * Starts empty; it is replaced by the intent extra, which is null when that extra is absent,
     * and by each StringHolder value.
     */
    private String activateCode = "";
    public static final int CAMERA_REQUEST_CODE = 101;

    private void initActivateCode() {
        // Only a 19-character code that splits on dashes into exactly four parts is shown, so
        // ABCD-EFGH-IJKL-MNOP fills the first four fields with ABCD, EFGH, IJKL and MNOP; a null,
        // empty or differently shaped code leaves the fields unchanged.
        if (activateCode != null && activateCode.length() == 19) {
            String[] codeArray = activateCode.split("-");
            if (codeArray.length == 4) {
                activatecardBinding.emailInput.setText(codeArray[0]);
                activatecardBinding.passwordInput.setText(codeArray[1]);
                activatecardBinding.codeInput.setText(codeArray[2]);
                activatecardBinding.nameInput.setText(codeArray[3]);
                // Focus is taken off the fifth field once the four code parts are filled in.
                activatecardBinding.phoneInput.clearFocus();
            }
        }
    }

    public static void jumpToMe(Context context) {
        Intent intent = new Intent(context, ActivateCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check comes first so that the same subscriber is not registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        activatecardBinding = DataBindingUtil.setContentView(this, R.layout.activity_activatecard);
        // The presenter receives both the activity and the binding.
        activatecardBinding.setHandler(new ActivationPresenter(this, activatecardBinding));
        activatecardBinding.hintText.setText(getString(R.string.activate_card_description));

        // Each code field's watcher is given the next field in order (emailInput, passwordInput,
        // codeInput, nameInput, phoneInput), and the four code fields show their text masked.
        activatecardBinding.emailInput.addTextChangedListener(new AutoFocusTextWatcher(activatecardBinding.passwordInput));
        activatecardBinding.emailInput.setTransformationMethod(new MaskTransformationMethod());

        activatecardBinding.passwordInput.addTextChangedListener(new AutoFocusTextWatcher(activatecardBinding.codeInput));
        activatecardBinding.passwordInput.setTransformationMethod(new MaskTransformationMethod());

        activatecardBinding.codeInput.addTextChangedListener(new AutoFocusTextWatcher(activatecardBinding.nameInput));
        activatecardBinding.codeInput.setTransformationMethod(new MaskTransformationMethod());

        activatecardBinding.nameInput.addTextChangedListener(new AutoFocusTextWatcher(activatecardBinding.phoneInput));
        activatecardBinding.nameInput.setTransformationMethod(new MaskTransformationMethod());

        // The last field gets ChineseOnlyTextWatcher on itself instead of a watcher pointing at a
        // next field.
        activatecardBinding.phoneInput.addTextChangedListener(new ChineseOnlyTextWatcher(activatecardBinding.phoneInput));
        mContext = this;
        activateCode = getIntent().getStringExtra("activate_code");
        initActivateCode();
    }

    /**
     * 注销事件接收器
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // This method will be called when a StringHolder event is posted
    public void onEvent(StringHolder event) {
        // Runs for each posted StringHolder; a value that fails the length or part checks in
        // initActivateCode is stored but not shown.
        activateCode = event.getValue();
        initActivateCode();
    }

    /**
     * 权限请求回调方法
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When every requested permission was granted and the code is CAMERA_REQUEST_CODE, the
        // scanner opens; any other code does nothing. If any permission was denied, the same
        // permissions are requested again.
        if (PermissionUtils.isAllGranted(grantResults)) {
            // Permission has been granted, start camera activity
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    startActivity(new Intent(mContext, CaptureActivity.class));
                    break;
                default:
                    break;
            }

        } else {
            PermissionUtils.requestPermissions((Activity) mContext, permissions);
        }
    }

    /**
     * 生命周期onstop退出时，取消USERKEY_REQUEST请求
     */
    @Override
    public void onStop() {
        // Runs on every stop, including when another screen covers this one, not only when the
        // activity exits.
        XyApplication.getInstance().cancelRequests((Object) "USERKEY_REQUEST");
        super.onStop();
    }
}
