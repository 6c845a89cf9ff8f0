package com.callalio.hzhomework.students.famousvideo.api;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 账户管理相关接口
 */
public interface AccountApi {
    /**
     * 获取验证码
     */
    @GET("/Common/User/VarificationCode")
    Call<BoolDataBean> getVerificationCode(@QueryMap Map<String, String> map);

    /**
     * 发送修改密码的验证码
     */
    @GET("/Common/User/SendValidationCodeFromUpdatePwd")
    Call<BoolDataBean> sendPwdUpdateCode(@QueryMap Map<String, String> map);

    /**
     * 通过手机修改密码
     */
    @GET("/Common/User/UpdatePwdByPhone")
    Call<BoolDataBean> updatePwdByPhone(@QueryMap Map<String, String> map);

    /**
     * 验证手机号码
     */
    @GET("/Common/User/ValidationPhone")
    Call<BoolDataBean> validatePhone(@QueryMap Map<String, String> map);

    /**
     * 修改用户手机信息
     */
    @GET("/Common/User/ModifyUserPhone")
    Call<BoolDataBean> modifyUserPhone(@QueryMap Map<String, String> map);

}
