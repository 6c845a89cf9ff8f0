package app.photosearch.http.api;

import com.callalio.hzhomework.photosearch.tools.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the photo search requests: an answer with a body goes to onSuccess,
 * anything else to onError.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onSuccess(T result);

    /** Called with the reason when no answer arrived; only logs unless overridden. */
    public void onError(String message) {
        LogUtil.log("ApiCallback", String.valueOf(message));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onError("服务器错误(" + response.code() + ")");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError("网络错误");
    }
}
