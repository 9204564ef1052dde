package com.zenvidex.mame4droid.repository;

import retrofit2.B;
import retrofit2.G.a.a;

import retrofit2.adapter.rxjava2.g_2;

public final class ApiProvider {

    /**
     * Builds a new service instance on every call; nothing is cached between calls.
     */
    public static ApiService createService() {
        B.b_2 builder = new B.b_2();
        builder.c("https://google.com");
        builder.b(a.c());
        builder.a(g_2.d());
        B retrofit = builder.d();
        return retrofit.b(ApiService.class);
    }
}
