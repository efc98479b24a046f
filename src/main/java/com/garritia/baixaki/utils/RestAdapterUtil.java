package com.garritia.baixaki.utils;

import com.garritia.baixaki.BxkApplication;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestAdapterUtil {

    /**
     * A rest adapter on the API host, whose OkHttp client uses the application's cache.
     */
    public static RestAdapter newInstance() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setCache(BxkApplication.getCache());

        return new RestAdapter.Builder()
                .setEndpoint(BxkApplication.getApiHost())
                .setClient(new OkClient(okHttpClient))
                .build();
    }
}
