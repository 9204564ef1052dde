/*
 * Builds a new Retrofit ApiService on each call, with Gson parsing response bodies and RxJava2
 * adapters so that calls return Single.
 */
package com.zenvidex.mame4droid.repository;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiProvider {

    public static ApiService createService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit requires a base URL, but each ApiService method takes an absolute @Url, which
        // replaces it.
        builder.baseUrl("https://google.com");
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(ApiService.class);
    }
}
