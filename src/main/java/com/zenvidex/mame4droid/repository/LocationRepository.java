package com.zenvidex.mame4droid.repository;

import android.content.Context;

import com.zenvidex.mame4droid.models.Location;
import com.zenvidex.mame4droid.utils.DefaultSharePreferences;

import d.a.q;
import d.a.s;
import d.a.v.d_2;
import d.a.w.b.b_2;
import d.a.w.e.d.c_2;
import d.a.w.e.d.f_2;

import java.util.Locale;
import java.util.concurrent.Callable;

public class LocationRepository {

    private static LocationRepository INSTANCE;

    private Location location = new Location();

    public static LocationRepository getInstance() {
        if (INSTANCE == null) INSTANCE = new LocationRepository();
        return INSTANCE;
    }

    /**
     * A stored code is returned without any request. Otherwise the lookup result is lowercased,
     * kept in memory and stored under KEY_LOCATION, so later calls skip the network.
     */
    public q<Location> fetchLocation(final Context context) {
        final DefaultSharePreferences prefs = new DefaultSharePreferences(context);
        String locationJson = prefs.get(DefaultSharePreferences.KEY_LOCATION, "");
        if (!locationJson.isEmpty()) {
            Location data = new Location();
            data.countryCode = locationJson;
            b_2.a(data, "item is null");
            return new c_2<>(data).b(it -> location = it);
        } else {
            q<Location> request = ApiProvider.createService()
                    .getLocation("http://ip-api.com/json")
                    .b(it -> {
                        // Copies only the code into the existing location object.
                        this.location.countryCode = it.countryCode.toLowerCase();
                        prefs.put(DefaultSharePreferences.KEY_LOCATION, it.countryCode.toLowerCase());
                    });
            // On failure, fall back to the device locale
            d_2 resumeFunction = (d_2<Throwable, s>) throwable -> getLocationDefault();
            b_2.a(resumeFunction, "resumeFunctionInCaseOfError is null");
            return new f_2<>(request, resumeFunction);
        }

    }

    /**
     * Uses the device locale country, lowercased. It is not stored, so the next fetch tries the
     * request again.
     */
    private q<Location> getLocationDefault() {
        Callable<Location> callable = () -> {
            Location data = new Location();
            data.countryCode = Locale.getDefault().getCountry().toLowerCase();
            location = data;
            return data;
        };
        b_2.a(callable, "callable is null");
        return new d.a.w.e.d.b_2<>(callable);
    }

    public String getCountryCode() {
        return location.countryCode;
    }

    /**
     * Only writes the preference; the in-memory code changes on the next fetchLocation. The value
     * is stored exactly as passed, with no lowercasing.
     */
    public void updateCountryCode(Context context, String countryCode) {
        new DefaultSharePreferences(context).put(DefaultSharePreferences.KEY_LOCATION, countryCode);
    }
}
