/*
 * Runs account operations through the injected BoolDataRepository and exposes each outcome as a
 * BoolDataBean LiveData. These cover validating a phone, sending and checking verification codes,
 * updating the password by phone, and modifying the user's phone. Unlike the other view models
 * here, every call also takes a FailureListener, which goes to the repository alongside the
 * LiveData. The constructor injects through the practice Dagger component before creating the
 * LiveData, so calls are valid once it returns.
 */
package com.callalio.hzhomework.students.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.di.DaggerPracticeComponent;
import com.callalio.hzhomework.students.famousvideo.BoolDataRepository;
import com.callalio.hzhomework.students.presenter.FailureListener;

import java.util.Map;

import javax.inject.Inject;

public class HomeworkStatusViewModel extends ViewModel {

    private MutableLiveData<IntDataBean> intResult;
    private MutableLiveData<BoolDataBean> pwdUpdateCodeStatus;
    private MutableLiveData<BoolDataBean> updatePwdStatus;
    private MutableLiveData<BoolDataBean> verificationCodeStatus;
    private MutableLiveData<BoolDataBean> validatePhoneStatus;
    private MutableLiveData<BoolDataBean> modifyPhoneStatus;


    /**
     * Package-private so HomeworkStatusViewModel_MembersInjector can assign it, and set during the
     * constructor.
     */
    @Inject
    BoolDataRepository repository;

    public HomeworkStatusViewModel() {
        // Must run before any call, since every action method dereferences repository, which is
        // null until injection.
        DaggerPracticeComponent.create().inject(this);
        intResult = new MutableLiveData<>();
        pwdUpdateCodeStatus = new MutableLiveData<>();
        updatePwdStatus = new MutableLiveData<>();
        verificationCodeStatus = new MutableLiveData<>();
        validatePhoneStatus = new MutableLiveData<>();
        modifyPhoneStatus = new MutableLiveData<>();
    }

    /**
     * Each call feeds the status LiveData named after it, read through the matching getter.
     */
    public void checkPhone(Map<String, String> params, FailureListener listener) {
        repository.validatePhone(params, validatePhoneStatus, listener);
    }

    /**
     * The repository call is sendPwdUpdateCode and the result fills pwdUpdateCodeStatus. That
     * holder is separate from verificationCodeStatus, which checkVerifyCode fills.
     */
    public void sendVerifyCode(Map<String, String> params, FailureListener listener) {
        repository.sendPwdUpdateCode(params, pwdUpdateCodeStatus, listener);
    }

    public MutableLiveData<BoolDataBean> getUpdatePwdStatus() {
        return updatePwdStatus;
    }

    /**
     * updatePwdByPhone reports into updatePwdStatus, which is read through getUpdatePwdStatus.
     */
    public void updatePassword(Map<String, String> params, FailureListener listener) {
        repository.updatePwdByPhone(params, updatePwdStatus, listener);
    }

    public MutableLiveData<BoolDataBean> getModifyPhoneStatus() {
        return modifyPhoneStatus;
    }

    public MutableLiveData<BoolDataBean> getVerificationCodeStatus() {
        return verificationCodeStatus;
    }

    public MutableLiveData<BoolDataBean> getPwdUpdateCodeStatus() {
        return pwdUpdateCodeStatus;
    }

    public MutableLiveData<BoolDataBean> getValidatePhoneStatus() {
        return validatePhoneStatus;
    }

    /**
     * The repository call is modifyUserPhone, and its outcome goes to modifyPhoneStatus.
     */
    public void bindNewPhone(Map<String, String> params, FailureListener listener) {
        repository.modifyUserPhone(params, modifyPhoneStatus, listener);
    }

    public void checkVerifyCode(Map<String, String> params, FailureListener listener){
        repository.checkVerificationCode(params, verificationCodeStatus, listener);
    }

}
