/*
 * Base for every WebService callback. It takes Retrofit's success and failure calls, logs them
 * through Applog, then passes them to the abstract onSuccess and onFailure that each call site
 * implements.
 */
package com.melvovan.eatnow.retrofit;

import com.melvovan.eatnow.helpers.Applog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class CallbackRetrofit<T> implements Callback<T> {

    public static final String TAG = CallbackRetrofit.class.getSimpleName();

    @Override
    public void success(T object, Response response) {
        Applog.Debug(TAG, "onSuccess");
        onSuccess(object, response);
    }

    @Override
    public void failure(RetrofitError error) {
        Applog.Debug(TAG, "onFailure");
        // A network error carries no HTTP response, so this may be null and is logged as "null".
        Response response = error.getResponse();
        Applog.Debug(TAG, "onFailure: " + response);
        onFailure(error);
    }


    public abstract void onFailure(RetrofitError error);

    public abstract void onSuccess(T value, Response response);
}
