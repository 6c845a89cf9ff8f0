package com.callalio.hzhomewok.basemodule.network.callback;

import com.callalio.hzhomewok.basemodule.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the base module: a response with a body goes to onSuccess, anything else
 * to onFail.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    public abstract void onSuccess(T result);

    /** Called with the reason when no body arrived; logs it unless overridden. */
    public void onFail(String error) {
        LogUtil.logError("BaseCallback", String.valueOf(error));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onFail("HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(t.getMessage());
    }
}
