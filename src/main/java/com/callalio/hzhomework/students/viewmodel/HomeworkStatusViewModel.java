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

/**
 * Each operation writes to its own BoolDataBean LiveData, so observers can tell which call
 * completed. The FailureListener goes to the repository with every call.
 */
public class HomeworkStatusViewModel extends ViewModel {

    private MutableLiveData<IntDataBean> intResult;
    private MutableLiveData<BoolDataBean> boolA;
    private MutableLiveData<BoolDataBean> boolB;
    private MutableLiveData<BoolDataBean> boolC;
    private MutableLiveData<BoolDataBean> boolD;
    private MutableLiveData<BoolDataBean> boolE;


    @Inject
    BoolDataRepository repository;

    /**
     * Built through DaggerPracticeComponent for each instance. All LiveData fields are set here
     * and never reassigned.
     */
    public HomeworkStatusViewModel() {
        DaggerPracticeComponent.create().inject(this);
        intResult = new MutableLiveData<>();
        boolA = new MutableLiveData<>();
        boolB = new MutableLiveData<>();
        boolC = new MutableLiveData<>();
        boolD = new MutableLiveData<>();
        boolE = new MutableLiveData<>();
    }

    /**
     * update, submit, delete, check and query feed boolD, boolA, boolB, boolE and boolC. These are
     * read through getStatusD, A, B, E and C.
     */
    public void updateBoolD(Map<String, String> params, FailureListener listener) {
        repository.updateBool(params, boolD, listener);
    }

    public void submitBoolA(Map<String, String> params, FailureListener listener) {
        repository.submitBool(params, boolA, listener);
    }

    public MutableLiveData<BoolDataBean> getStatusB() {
        return boolB;
    }

    public void deleteBoolB(Map<String, String> params, FailureListener listener) {
        repository.deleteBool(params, boolB, listener);
    }

    public MutableLiveData<BoolDataBean> getStatusE() {
        return boolE;
    }

    public MutableLiveData<BoolDataBean> getStatusC() {
        return boolC;
    }

    public MutableLiveData<BoolDataBean> getStatusA() {
        return boolA;
    }

    public MutableLiveData<BoolDataBean> getStatusD() {
        return boolD;
    }

    public void checkBoolE(Map<String, String> params, FailureListener listener) {
        repository.checkBool(params, boolE, listener);
    }

    public void queryBoolC(Map<String, String> params, FailureListener listener){
        repository.queryBool(params, boolC, listener);
    }

}
