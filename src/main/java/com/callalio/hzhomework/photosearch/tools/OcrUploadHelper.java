/*
 * Sends one local photo to the recognition service, which splits it into questions, and reports to
 * an OcrUploadCallback: onStart first, then one of onSuccess or onFailure. A missing or unreadable
 * path fails before any request is made. Retrofit's enqueue delivers the answer on the main thread
 * on Android, and the body is passed on as received when the status is 2xx.
 */
package com.callalio.hzhomework.photosearch.tools;

import android.content.Context;

import app.photosearch.remote.api.SearchApi;

import com.callalio.hzhomework.photosearch.bean.UploadOcrImageResult;

import java.io.File;

import net.ellazo.ApiClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads a photo to be split into questions by the server's text recognition ("search more").
 * The callback is told on the main thread.
 */
public class OcrUploadHelper {

    private final String imagePath;
    private final OcrUploadCallback callback;

    /**
     * Only the path and callback are kept; the context is not used.
     */
    public OcrUploadHelper(Context context, String imagePath, OcrUploadCallback callback) {
        this.imagePath = imagePath;
        this.callback = callback;
    }

    public void upload() {
        callback.onStart();
        File file = imagePath == null ? null : new File(imagePath);
        // A null path, a missing file or a directory ends the upload here, after onStart has
        // already been called.
        if (file == null || !file.isFile()) {
            callback.onFailure();
            return;
        }
        // The part is sent under the field name "file" with type image/jpeg, regardless of the
        // real image format.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        ApiClient.getInstance().createService(SearchApi.class).uploadOcrImage(part)
                .enqueue(new Callback<UploadOcrImageResult>() {
                    @Override
                    public void onResponse(Call<UploadOcrImageResult> call, Response<UploadOcrImageResult> response) {
                        // A 2xx status forwards the body; any other status counts as failure.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadOcrImageResult> call, Throwable t) {
                        // Connection errors and body conversion errors come here; the throwable is
                        // logged before failure is reported.
                        LogUtil.log("OcrUploadHelper", String.valueOf(t));
                        callback.onFailure();
                    }
                });
    }

    public interface OcrUploadCallback {
        void onStart();

        /** The server's answer; its data is null when the upload was refused. */
        void onSuccess(UploadOcrImageResult result);

        void onFailure();
    }
}
