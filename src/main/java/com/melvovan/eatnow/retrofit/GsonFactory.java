package com.melvovan.eatnow.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON keys are the field names of the entities as they are.
 */
public class GsonFactory {

    public static Gson getConfiguredGson() {
        return new GsonBuilder().create();
    }
}
