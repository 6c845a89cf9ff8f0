package app.photosearch.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.photosearch.http.api.ApiCallback;
import app.photosearch.remote.api.SearchApi;

import com.callalio.hzhomewok.basemodule.callback.FailCallback;
import com.callalio.hzhomework.photosearch.base.BoolDataBean;
import com.callalio.hzhomework.photosearch.bean.BannerBean;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchRecordBean;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchSubjectBean;

import java.util.Map;

import net.ellazo.ApiClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Requests of the photo search screens. Each answer is posted to its LiveData. When no answer
 * arrives, the FailCallback (if any) gets the message; otherwise the searches post null (their
 * screens then show "nothing found"), the yes/no operations post a false result carrying the
 * message, and the banner stays as it is.
 */
public class QuestionViewModel extends ViewModel {

    private final MutableLiveData<BannerBean> bannerData = new MutableLiveData<>();
    private final MutableLiveData<SearchQuestionData> searchResult = new MutableLiveData<>();
    private final MutableLiveData<SearchQuestionData> recordResult = new MutableLiveData<>();
    private final MutableLiveData<BoolDataBean> wrongBookResult = new MutableLiveData<>();
    private final MutableLiveData<BoolDataBean> deleteRecordResult = new MutableLiveData<>();
    private final MutableLiveData<SearchSubjectBean> subjects = new MutableLiveData<>();
    private final MutableLiveData<SearchRecordBean> records = new MutableLiveData<>();

    private static SearchApi api() {
        return ApiClient.getInstance().createService(SearchApi.class);
    }

    public LiveData<BannerBean> getBannerData() {
        return bannerData;
    }

    public LiveData<SearchQuestionData> getSearchResult() {
        return searchResult;
    }

    public LiveData<SearchQuestionData> getRecordResult() {
        return recordResult;
    }

    public LiveData<BoolDataBean> getWrongBookResult() {
        return wrongBookResult;
    }

    public LiveData<BoolDataBean> getDeleteRecordResult() {
        return deleteRecordResult;
    }

    public LiveData<SearchSubjectBean> getSubjects() {
        return subjects;
    }

    public LiveData<SearchRecordBean> getRecords() {
        return records;
    }

    public void loadBanner(Map<String, String> params) {
        api().getBanner(params).enqueue(new LiveDataCallback<>(bannerData, null, false));
    }

    /**
     * Searches by the uploaded photo's key (in params) and its recognised text (the form body).
     */
    public void searchQuestions(Map<String, String> params, String encodedText, FailCallback failCallback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;"), encodedText);
        api().searchQuestion(params, body).enqueue(new LiveDataCallback<>(searchResult, failCallback, true));
    }

    public void loadRecordResult(Map<String, String> params) {
        api().getRecordQuestion(params).enqueue(new LiveDataCallback<>(recordResult, null, true));
    }

    public void updateWrongBook(Map<String, String> params) {
        api().updateWrongBook(params).enqueue(new BoolCallback(wrongBookResult));
    }

    public void deleteRecord(Map<String, String> params) {
        api().deleteRecord(params).enqueue(new BoolCallback(deleteRecordResult));
    }

    public void requestSubjects(Map<String, String> params, FailCallback failCallback) {
        api().getSubjects(params).enqueue(new LiveDataCallback<>(subjects, failCallback, true));
    }

    public void loadRecords(Map<String, String> params, FailCallback failCallback) {
        api().getRecords(params).enqueue(new LiveDataCallback<>(records, failCallback, true));
    }

    /**
     * Posts the answer to its LiveData. Without an answer it hands the message to the FailCallback,
     * or else posts null, except for the banner, which keeps its value.
     */
    private static class LiveDataCallback<T> extends ApiCallback<T> {
        private final MutableLiveData<T> liveData;
        private final FailCallback failCallback;
        private final boolean postNull;

        LiveDataCallback(MutableLiveData<T> liveData, FailCallback failCallback, boolean postNull) {
            this.liveData = liveData;
            this.failCallback = failCallback;
            this.postNull = postNull;
        }

        @Override
        public void onSuccess(T result) {
            liveData.setValue(result);
        }

        @Override
        public void onError(String message) {
            super.onError(message);
            if (failCallback != null) {
                failCallback.onFail(message);
            } else if (postNull) {
                liveData.setValue(null);
            }
        }
    }

    /**
     * A yes/no operation: without an answer a false result carrying the message is posted.
     */
    private static class BoolCallback extends ApiCallback<BoolDataBean> {
        private final MutableLiveData<BoolDataBean> liveData;

        BoolCallback(MutableLiveData<BoolDataBean> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(BoolDataBean result) {
            liveData.setValue(result);
        }

        @Override
        public void onError(String message) {
            super.onError(message);
            liveData.setValue(new BoolDataBean(false, message));
        }
    }
}
