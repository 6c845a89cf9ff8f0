/*
 * Starts the famous-video HTTP requests and routes their results into LiveData owned by the
 * caller. Each public method turns the params map into a FamousVideoApi call, enqueues it so it
 * runs asynchronously, and hands the callback both this repository and the target MutableLiveData.
 * The method returns before any response arrives, so results reach the UI only through the
 * LiveData. A new Call is created on every invocation, so repeated calls each send a new request.
 */
package com.callalio.hzhomework.students.famousvideo;

import androidx.lifecycle.MutableLiveData;

import com.callalio.hzhomework.students.bean.famousvideo.FamousSubjectBean;
import com.callalio.hzhomework.students.bean.famousvideo.JingpinFirstNode;
import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;
import com.callalio.hzhomework.students.famousvideo.api.FamousVideoApi;

import java.util.Map;

public class VideoRepository {

    /**
     * Set once in the constructor and used by every request method, so it must not be null.
     */
    private FamousVideoApi api;

    public VideoRepository(FamousVideoApi api) {
        this.api = api;
    }

    /**
     * 获取精品视频的一级节点
     *
     * @param params     参数
     * @param resultLive 回调
     */
    public void getJingpinFirstNode(Map<String, String> params, MutableLiveData<JingpinFirstNode> resultLive) {
        // This and the next two node requests share the JingpinFirstNode result type and differ
        // only in endpoint and callback class, so one LiveData type can observe any of them.
        api.getJpFirstNode(params).enqueue(new JpFirstNodeCallback(this, resultLive));
    }

    /**
     * 获取Vk视频的一级节点
     *
     * @param params     参数
     * @param resultLive 回调
     */
    public void getVkFirstNode(Map<String, String> params, MutableLiveData<JingpinFirstNode> resultLive) {
        api.getVkFirstNode(params).enqueue(new VkFirstNodeCallback(this, resultLive));
    }

    /**
     * 获取BuBian视频的一级节点
     *
     * @param params     参数
     * @param resultLive 回调
     */
    public void getBubianFirstNode(Map<String, String> params, MutableLiveData<JingpinFirstNode> resultLive) {
        api.getBuBianFirstNode(params).enqueue(new BuBianFirstNodeCallback(this, resultLive));
    }

    // 获取学科信息
    public void getSubjects(Map<String, String> params, MutableLiveData<FamousSubjectBean> resultLight) {
        api.getSubject(params).enqueue(new FamousSubjectCallback(this, resultLight));
    }

    // 搜索视频
    public void searchVideos(Map<String, String> params, MutableLiveData<YourOwnerBean> resultLive) {
        // Search and each list method below deliver YourOwnerBean, each through its own callback
        // class.
        api.likeSearch(params).enqueue(new SearchVideoCallback(this, resultLive));
    }
    //特色视频列表
    public void getSpecialVideoList(Map<String, String> params, MutableLiveData<YourOwnerBean> resultLive) {
        api.getSpeciallyVideoList(params).enqueue(new SpecialVideoListCallback(this, resultLive));
    }
    //专属视频列表
    public void getExclusiveVideo(Map<String, String> params, MutableLiveData<YourOwnerBean> resultLive) {
        api.getExclusiveVideo(params).enqueue(new ExclusiveVideoCallback(this, resultLive));
    }
    //学生观看视频列表
    public void getStudentsWatchVideos(Map<String, String> params, MutableLiveData<YourOwnerBean> resultLive) {
        api.getStudentsWatch(params).enqueue(new StudentsWatchCallback(this, resultLive));
    }
    //为你可用的视频列表
    public void getAvailableForYouVideos(Map<String, String> params, MutableLiveData<YourOwnerBean> resultLive) {
        api.getAvailableForYouVideoList(params).enqueue(new AvailableVideoListCallback(this, resultLive));
    }
    //已购买视频列表
    public void getPurchasedPageList(Map<String, String> params, MutableLiveData<YourOwnerBean> resultLive) {
        api.getPageListPurchase(params).enqueue(new PurchasedVideoListCallback(this, resultLive));
    }
    //所有视频列表
    public void getAllVideoList(Map<String, String> params, MutableLiveData<YourOwnerBean> resultLive) {
        // VideoLiveCallback posts the YourOwnerBean of a successful response straight into
        // resultLive; nothing is kept in this repository.
        api.getVideoListAll(params).enqueue(new VideoLiveCallback(this, resultLive));
    }
}
