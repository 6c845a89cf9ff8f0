/*
 * Sends one local photo to the search service as a multipart upload and reports to a single
 * Callback: onStart first, then one of onSuccess or onFailure. The file is checked before any
 * request, so a bad path fails at once without touching the network. The network outcome arrives
 * through Retrofit's enqueue callback, which on Android runs on the main thread, and is handed on
 * unchanged apart from the status check.
 */
package com.callalio.hzhomework.photosearch.tools;

import android.content.Context;

import app.photosearch.remote.api.SearchApi;

import com.callalio.hzhomework.photosearch.bean.UploadSearchImageResult;

import java.io.File;

import net.ellazo.ApiClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Uploads a search photo. The server stores it and answers with its key and the text it
 * recognised on it. The callback is told on the main thread.
 */
public class ImageSearchTask {

    private final String imagePath;
    private final Callback callback;

    /**
     * The context is not kept; only the path and the callback are stored, so a task can be built
     * before the file exists.
     */
    public ImageSearchTask(Context context, String imagePath, Callback callback) {
        this.imagePath = imagePath;
        this.callback = callback;
    }

    public void execute() {
        callback.onStart();
        File file = imagePath == null ? null : new File(imagePath);
        // A null path, a missing file and a directory all end here, after onStart has already been
        // called.
        if (file == null || !file.isFile()) {
            callback.onFailure();
            return;
        }
        // The form field is named "file" and always labelled image/jpeg, whatever the file's real
        // format.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        ApiClient.getInstance().createService(SearchApi.class).uploadSearchImage(part)
                .enqueue(new retrofit2.Callback<UploadSearchImageResult>() {
                    @Override
                    public void onResponse(Call<UploadSearchImageResult> call, Response<UploadSearchImageResult> response) {
                        // Only a 2xx status passes the body on; any other status is reported as
                        // failure.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadSearchImageResult> call, Throwable t) {
                        // Network errors and body conversion errors both land here and are logged
                        // before failure is reported.
                        LogUtil.log("ImageSearchTask", String.valueOf(t));
                        callback.onFailure();
                    }
                });
    }

    public interface Callback {
        void onStart();

        /** The server's answer; its data is null when the upload was refused. */
        void onSuccess(UploadSearchImageResult result);

        void onFailure();
    }
}
