package com.zenvidex.mame4droid.repository;

import com.zenvidex.mame4droid.models.Config;
import com.zenvidex.mame4droid.models.Location;

import d.a.q;

import retrofit2.H.d_2;
import retrofit2.H.t;

/**
 * Both calls take the full request URL as their only argument.
 */
public interface ApiService {

    @d_2
    q<Config> getConfig(@t String url);

    @d_2
    q<Location> getLocation(@t String url);
}
