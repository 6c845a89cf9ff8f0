package app.photosearch.remote.api;

import com.callalio.hzhomework.photosearch.base.BoolDataBean;
import com.callalio.hzhomework.photosearch.bean.BannerBean;
import com.callalio.hzhomework.photosearch.bean.SimilarQuesListResultBean;
import com.callalio.hzhomework.photosearch.bean.UploadOcrImageResult;
import com.callalio.hzhomework.photosearch.bean.UploadSearchImageResult;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchRecordBean;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchSubjectBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Endpoints of the photo search server (relative to ApiConfig.getBaseUrl()). The query maps are
 * signed (SignUtils.sign) by the callers.
 */
public interface SearchApi {

    /** Banner of the entry page. */
    @GET("photosearch/banner")
    Call<BannerBean> getBanner(@QueryMap Map<String, String> params);

    /** Uploads the search photo; the server stores it and recognises its text. */
    @Multipart
    @POST("photosearch/uploadSearchImage")
    Call<UploadSearchImageResult> uploadSearchImage(@Part MultipartBody.Part file);

    /** Uploads a photo to be split into questions by the server's text recognition. */
    @Multipart
    @POST("photosearch/uploadOcrImage")
    Call<UploadOcrImageResult> uploadOcrImage(@Part MultipartBody.Part file);

    /** Searches the question bank; query osskey, form body "context" = the recognised text. */
    @POST("photosearch/searchQuestion")
    Call<SearchQuestionData> searchQuestion(@QueryMap Map<String, String> params, @Body RequestBody body);

    /** The result kept with a search record; query uid = record id. */
    @GET("photosearch/recordQuestion")
    Call<SearchQuestionData> getRecordQuestion(@QueryMap Map<String, String> params);

    /** Subjects that have search records. */
    @GET("photosearch/subjects")
    Call<SearchSubjectBean> getSubjects(@QueryMap Map<String, String> params);

    /** Search records of a subject; query subjectId (0 = all). */
    @GET("photosearch/records")
    Call<SearchRecordBean> getRecords(@QueryMap Map<String, String> params);

    /** Deletes records; query photoIds (comma separated), questionId. */
    @POST("photosearch/deleteRecord")
    Call<BoolDataBean> deleteRecord(@QueryMap Map<String, String> params);

    /** Adds (addrecord=1) or removes (0) a question from the wrong book; query questionid, subjectid. */
    @POST("photosearch/updateWrongBook")
    Call<BoolDataBean> updateWrongBook(@QueryMap Map<String, String> params);

    /** Questions similar to one; query originalId, subjectId. */
    @GET("photosearch/similarQuestions")
    Call<SimilarQuesListResultBean> getSimilarQuestions(@QueryMap Map<String, String> params);
}
