/*
 * Builds the Retrofit client on a new OkHttpClient with its default settings.
 */
package com.melvovan.eatnow.retrofit;

import com.squareup.okhttp.OkHttpClient;

import retrofit.client.Client;
import retrofit.client.OkClient;

public class OKHttpClientCreator {

    public static Client createClient() {
        return new OkClient(new OkHttpClient());
    }
}
