/*
 * Processes the user lookup started by ForgetPasswordPresenter, dismissing the wait dialog first
 * on every outcome. A parsed reply replaces the presenter's userInfo. It then reports that no user
 * exists, opens ForgetPasswordDetailActivity with five user fields as extras, or rejects the
 * account type.
 */
package com.callalio.hzhomework.students.presenter;

import android.content.Intent;
import android.widget.Toast;

import com.callalio.hzhomework.students.bean.GetUserInfoByNameResult;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.personal.ForgetPasswordDetailActivity;

class UserInfoCallback extends HttpCallback{
    final ForgetPasswordPresenter owner;

    UserInfoCallback(ForgetPasswordPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String result) {
        owner.dismissWait();
    }

    @Override
    public void onSuccess(String result) {
        owner.dismissWait();
        // A null result passes the raw body to ErrorToastHelper with a fallback message.
        GetUserInfoByNameResult resultObject =
                JsonUtil.parseJsonObject(result, GetUserInfoByNameResult.class);
        if (resultObject != null) {
            // Stored on the presenter before the null check, so a reply without data leaves
            // userInfo null.
            owner.userInfo = resultObject.getData();
            if (owner.userInfo == null) {
                ToastUtil.showToast(owner.context, "系统中没有该账号对应的用户", Toast.LENGTH_SHORT);
            } else {
                    /*跳转重置页面*/
                if (owner.userInfo.getProfessionID()==100003) {
                    // Reached only when professionID equals 100003; any other value gets the
                    // account-type toast below.
                    Intent intent = new Intent(owner.context, ForgetPasswordDetailActivity.class);
                    // Five extras under lower-case keys; any screen that reads this intent must
                    // use the same key strings.
                    intent.putExtra("gradename", owner.userInfo.getGradeName());
                    intent.putExtra("classname", owner.userInfo.getClassName());
                    intent.putExtra("truename", owner.userInfo.getTrueName());
                    intent.putExtra("phonenumber", owner.userInfo.getMobile());
                    intent.putExtra("userid", owner.userInfo.getUserId());

                    // Nothing here finishes the forget-password screen, so it stays open beneath
                    // the detail screen.
                    owner.context.startActivity(intent);
                }
                else {
                    ToastUtil.showToast(owner.context, "该账号不是学生账号！", Toast.LENGTH_SHORT);
                }
            }
        } else {
            ErrorToastHelper.showErrorToast(owner.context, result, "获取用户信息失败");
        }
    }
}
