/*
 * Forgot-password screen: the layout is bound to a ForgetPasswordPresenter that receives the
 * activity and the binding. The title bar shows the forget_pwd string, its bg_button closes the
 * screen, and onStop cancels any request tagged get_userinfobyname_request.
 */
package com.callalio.hzhomework.students.view.personal;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.binding.FeedBackBaseBinding;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.presenter.ForgetPasswordPresenter;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseFragActivity {
    private FeedBackBaseBinding forgetpasswordBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forgetpasswordBinding = DataBindingUtil.setContentView(this, R.layout.activity_forgetpassword);
        forgetpasswordBinding.setPresenter(new ForgetPasswordPresenter(this, forgetpasswordBinding));
        forgetpasswordBinding.titleBar.setClickListener(v -> {
            switch (v.getId()) {
                case R.id.bg_button:
                    finish();
                    break;
                default:
                    break;
            }
        });
        forgetpasswordBinding.titleBar.titleText.setText(this.getString(R.string.forget_pwd));
    }

    /**
     * 生命周期onstop退出时，取消获取用户信息的请求
     */
    @Override
    public void onStop() {
        // Runs on every stop, including when another screen covers this one, so a request still
        // pending under this tag is cancelled then too, not only when the screen exits.
        XyApplication.getInstance().cancelRequests((Object) "get_userinfobyname_request");
        super.onStop();
    }

}
