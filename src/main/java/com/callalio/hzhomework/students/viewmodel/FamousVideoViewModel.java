/*
 * Exposes video lists, subjects, orders and first-node data through one MutableLiveData per query,
 * each filled by the injected VideoRepository. The constructor injects the repository through the
 * report Dagger component before creating the LiveData, so any load method may be called once
 * construction returns. Each loadX method hands its string map of request parameters and its own
 * LiveData to the matching repository call and returns nothing, and the screen observes the paired
 * getX. Several holders share the type YourOwnerBean, so a screen has to observe the getter that
 * matches the load it called, not just any getter with the right type.
 */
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
 * As a Jetpack ViewModel, this object and its LiveData values survive configuration changes of the
 * owning screen.
 */
public class FamousVideoViewModel extends ViewModel {

    private MutableLiveData<IntDataBean> intResult;
    private MutableLiveData<BoolDataBean> boolResult;
    private MutableLiveData<YourOwnerBean> exclusiveVideos;
    private MutableLiveData<YourOwnerBean> studentsWatchVideos;
    private MutableLiveData<JingpinFirstNode> jingpinFirstNode;
    private MutableLiveData<FamousSubjectBean> subjects;
    private MutableLiveData<JingpinFirstNode> vkFirstNode;
    private MutableLiveData<JingpinFirstNode> bubianFirstNode;
    private MutableLiveData<YourOwnerBean> allVideos;
    private MutableLiveData<FamousCommoditysBean> commodityList;
    private MutableLiveData<BoolDataBean> boolResult2;
    private MutableLiveData<CreateFamousOrder> orderOne;
    private MutableLiveData<CreateFamousOrder> orderTwo;
    private MutableLiveData<YourOwnerBean> ownerSix;
    private MutableLiveData<YourOwnerBean> specialVideos;
    private MutableLiveData<YourOwnerBean> availableVideos;
    private MutableLiveData<YourOwnerBean> purchasedVideos;
    private MutableLiveData<YourOwnerBean> searchResult;

    /**
     * Package-private so FamousVideoViewModel_MembersInjector can assign it, and set during the
     * constructor.
     */
    @Inject
    VideoRepository repository;

    public FamousVideoViewModel() {
        // Injection must come before any load call, because the load methods dereference
        // repository, which stays null until then. A new component is built per ViewModel
        // instance.
        DaggerReportComponent.create().inject(this);
        intResult = new MutableLiveData<>();
        boolResult = new MutableLiveData<>();
        exclusiveVideos = new MutableLiveData<>();
        studentsWatchVideos = new MutableLiveData<>();
        jingpinFirstNode = new MutableLiveData<>();
        subjects = new MutableLiveData<>();
        vkFirstNode = new MutableLiveData<>();
        bubianFirstNode = new MutableLiveData<>();
        allVideos = new MutableLiveData<>();
        commodityList = new MutableLiveData<>();
        boolResult2 = new MutableLiveData<>();
        orderOne = new MutableLiveData<>();
        orderTwo = new MutableLiveData<>();
        ownerSix = new MutableLiveData<>();
        specialVideos = new MutableLiveData<>();
        availableVideos = new MutableLiveData<>();
        purchasedVideos = new MutableLiveData<>();
        searchResult = new MutableLiveData<>();
    }

    /**
     * The repository method getAvailableForYouVideos writes to availableVideos, which is read with
     * getAvailableVideos.
     */
    public void loadAvailableVideos(Map<String, String> request) {
        repository.getAvailableForYouVideos(request, availableVideos);
    }

    /**
     * The three node loads use different repository calls but the same result type.
     * Each fills the LiveData of its own getter.
     */
    public void loadBubianFirstNode(Map<String, String> request){
        // Repeating this load replaces the value held in bubianFirstNode, because a LiveData keeps
        // only its latest value.
        repository.getBubianFirstNode(request, bubianFirstNode);
    }

    public void loadExclusiveVideos(Map<String, String> params) {
        repository.getExclusiveVideo(params, exclusiveVideos);
    }

    public void loadSubjects(Map<String, String> params) {
        repository.getSubjects(params, subjects);
    }

    public void loadJingpinFirstNode(Map<String, String> request) {
        repository.getJingpinFirstNode(request, jingpinFirstNode);
    }

    /**
     * Search results go to searchResult, a holder separate from allVideos, so running a search
     * leaves the full list in allVideos untouched.
     */
    public void loadSearchResult(Map<String, String> request) {
        repository.searchVideos(request, searchResult);
    }

    /**
     * The repository's paged-list call fills purchasedVideos, which getPurchasedVideos exposes.
     */
    public void loadPurchasedVideos(Map<String, String> request) {
        repository.getPurchasedPageList(request, purchasedVideos);
    }

    public void loadSpecialVideos(Map<String, String> request) {
        repository.getSpecialVideoList(request, specialVideos);
    }

    /**
     * Results land in studentsWatchVideos, a different holder from exclusiveVideos even though
     * both carry YourOwnerBean.
     */
    public void loadStudentsWatchVideos(Map<String, String> params) {
        repository.getStudentsWatchVideos(params, studentsWatchVideos);
    }

    public void loadAllVideos(Map<String, String> request) {
        repository.getAllVideoList(request, allVideos);
    }

    public void loadVkFirstNode(Map<String, String> request){
        repository.getVkFirstNode(request, vkFirstNode);
    }

    /**
     * Getters return the shared MutableLiveData instance, so observers and any caller that sets a
     * value all act on the same holder.
     */
    public MutableLiveData<YourOwnerBean> getAllVideos() {
        return allVideos;
    }

    public MutableLiveData<JingpinFirstNode> getVkFirstNode() {
        return vkFirstNode;
    }

    public MutableLiveData<YourOwnerBean> getAvailableVideos() {
        return availableVideos;
    }

    public MutableLiveData<JingpinFirstNode> getBubianFirstNode() {
        return bubianFirstNode;
    }

    public MutableLiveData<YourOwnerBean> getExclusiveVideos() {
        return exclusiveVideos;
    }

    public MutableLiveData<FamousSubjectBean> getSubjects() {
        return this.subjects;
    }

    public MutableLiveData<JingpinFirstNode> getJingpinFirstNode() {
        return jingpinFirstNode;
    }

    public MutableLiveData<YourOwnerBean> getSearchResult() {
        return searchResult;
    }

    public MutableLiveData<YourOwnerBean> getPurchasedVideos() {
        return purchasedVideos;
    }

    public MutableLiveData<YourOwnerBean> getSpecialVideos() {
        return specialVideos;
    }

    public MutableLiveData<YourOwnerBean> getStudentsWatchVideos() {
        return studentsWatchVideos;
    }
}
