/*
 * getInstance builds a Retrofit 1 RestAdapter and returns a WebService proxy from it. The adapter
 * targets APIConstants.SERVER_URL, uses the client from OKHttpClientCreator and parses bodies with
 * the Gson from GsonFactory.
 */
package com.melvovan.eatnow.retrofit;

import com.melvovan.eatnow.constants.APIConstants;
import com.melvovan.eatnow.helpers.Applog;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class WebServiceFactory {
    public static String statusValue = "Success";
    public static String tokenExpire = "token_expire";

    /**
     * Builds a new adapter and proxy on every call, so callers that want one shared instance must
     * keep the returned WebService.
     */
    public static WebService getInstance() {
        OkHttpClient okclient = new OkHttpClient();
        okclient.setReadTimeout(25, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(OKHttpClientCreator.createClient())
                .setEndpoint(APIConstants.SERVER_URL)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new GsonConverter(GsonFactory.getConfiguredGson()))
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        // FULL logging passes request and response lines here. Applog.Error prints
                        // them only when AppConstants.DEBUG is set.
                        Applog.Error("Response=  ", msg);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return restAdapter.create(WebService.class);
    }
}
