package com.callalio.hzhomework.students.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.famousvideo.CreateFamousOrder;
import com.callalio.hzhomework.students.bean.famousvideo.FamousCommoditysBean;
import com.callalio.hzhomework.students.bean.famousvideo.FamousSubjectBean;
import com.callalio.hzhomework.students.bean.famousvideo.JingpinFirstNode;
import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;
import com.callalio.hzhomework.students.di.DaggerReportComponent;
import com.callalio.hzhomework.students.famousvideo.VideoRepository;

import java.util.Map;

import javax.inject.Inject;

/**
 * Each load method fills one LiveData through VideoRepository. Many fields share YourOwnerBean or
 * JingpinFirstNode, but each is a separate instance, so a load notifies only observers of its own
 * getter.
 */
public class FamousVideoViewModel extends ViewModel {

    private MutableLiveData<IntDataBean> intResult;
    private MutableLiveData<BoolDataBean> boolResult;
    private MutableLiveData<YourOwnerBean> ownerOne;
    private MutableLiveData<YourOwnerBean> ownerTwo;
    private MutableLiveData<JingpinFirstNode> nodeOne;
    private MutableLiveData<FamousSubjectBean> subjects;
    private MutableLiveData<JingpinFirstNode> nodeTwo;
    private MutableLiveData<JingpinFirstNode> nodeThree;
    private MutableLiveData<YourOwnerBean> ownerThree;
    private MutableLiveData<FamousCommoditysBean> commodityList;
    private MutableLiveData<BoolDataBean> boolResult2;
    private MutableLiveData<CreateFamousOrder> orderOne;
    private MutableLiveData<CreateFamousOrder> orderTwo;
    private MutableLiveData<YourOwnerBean> ownerSix;
    private MutableLiveData<YourOwnerBean> ownerFive;
    private MutableLiveData<YourOwnerBean> ownerDetail;
    private MutableLiveData<YourOwnerBean> ownerSeven;
    private MutableLiveData<YourOwnerBean> ownerEight;

    @Inject
    VideoRepository repository;

    /**
     * Builds a DaggerReportComponent for each instance and injects the repository before any load
     * can run. The LiveData objects are created once and never reassigned, so references taken
     * from getters stay valid for the ViewModel's lifetime.
     */
    public FamousVideoViewModel() {
        DaggerReportComponent.create().inject(this);
        intResult = new MutableLiveData<>();
        boolResult = new MutableLiveData<>();
        ownerOne = new MutableLiveData<>();
        ownerTwo = new MutableLiveData<>();
        nodeOne = new MutableLiveData<>();
        subjects = new MutableLiveData<>();
        nodeTwo = new MutableLiveData<>();
        nodeThree = new MutableLiveData<>();
        ownerThree = new MutableLiveData<>();
        commodityList = new MutableLiveData<>();
        boolResult2 = new MutableLiveData<>();
        orderOne = new MutableLiveData<>();
        orderTwo = new MutableLiveData<>();
        ownerSix = new MutableLiveData<>();
        ownerFive = new MutableLiveData<>();
        ownerDetail = new MutableLiveData<>();
        ownerSeven = new MutableLiveData<>();
        ownerEight = new MutableLiveData<>();
    }

    public void loadOwnerDetail(Map<String, String> request) {
        repository.getAvailableForYouVideos(request, ownerDetail);
    }

    /**
     * The three node loads use different repository calls but the same result type. nodeOne,
     * nodeTwo and nodeThree must each stay paired with their getter.
     */
    public void loadNodeThree(Map<String, String> request){
        repository.getBubianFirstNode(request, nodeThree);
    }

    public void loadOwnerOneFee(Map<String, String> params) {
        repository.getExclusiveVideo(params, ownerOne);
    }

    public void loadSubjects(Map<String, String> params) {
        repository.getSubjects(params, subjects);
    }

    public void loadNodeOne(Map<String, String> request) {
        repository.getJingpinFirstNode(request, nodeOne);
    }

    /**
     * Publishes into ownerEight, the same instance getOrderOne returns. Observe getOrderOne for
     * these search results.
     */
    public void loadOrderOne(Map<String, String> request) {
        repository.searchVideos(request, ownerEight);
    }

    public void loadOwnerSeven(Map<String, String> request) {
        repository.getPurchasedPageList(request, ownerSeven);
    }

    public void loadOwnerFive(Map<String, String> request) {
        repository.getSpecialVideoList(request, ownerFive);
    }

    public void loadOwnerTwo(Map<String, String> params) {
        repository.getStudentsWatchVideos(params, ownerTwo);
    }

    public void loadOwnerThree(Map<String, String> request) {
        repository.getAllVideoList(request, ownerThree);
    }

    public void loadNodeTwo(Map<String, String> request){
        repository.getVkFirstNode(request, nodeTwo);
    }

    public MutableLiveData<YourOwnerBean> getOwnerThree() {
        return ownerThree;
    }

    public MutableLiveData<JingpinFirstNode> getNodeTwo() {
        return nodeTwo;
    }

    public MutableLiveData<YourOwnerBean> getOwnerDetail() {
        return ownerDetail;
    }

    public MutableLiveData<JingpinFirstNode> getNodeThree() {
        return nodeThree;
    }

    public MutableLiveData<YourOwnerBean> getOwnerOne() {
        return ownerOne;
    }

    public MutableLiveData<FamousSubjectBean> getSubjects() {
        return this.subjects;
    }

    public MutableLiveData<JingpinFirstNode> getNodeOne() {
        return nodeOne;
    }

    public MutableLiveData<YourOwnerBean> getOrderOne() {
        return ownerEight;
    }

    public MutableLiveData<YourOwnerBean> getOwnerSeven() {
        return ownerSeven;
    }

    public MutableLiveData<YourOwnerBean> getOwnerFive() {
        return ownerFive;
    }

    public MutableLiveData<YourOwnerBean> getOwnerTwo() {
        return ownerTwo;
    }
}
