/*
 * Declares two GET calls whose full address is given at call time, each parsed into a model and
 * returned as a Single.
 */
package com.zenvidex.mame4droid.repository;

import com.zenvidex.mame4droid.models.Config;
import com.zenvidex.mame4droid.models.Location;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Single<Config> getConfig(@Url String url);

    @GET
    Single<Location> getLocation(@Url String url);
}
