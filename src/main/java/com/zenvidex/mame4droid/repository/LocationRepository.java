/*
 * Resolves the user's country code and keeps it in a shared singleton. A code already stored in
 * preferences is used as it is. Otherwise the code comes from an IP lookup, is lowercased, and is
 * saved both in memory and in preferences. If that lookup fails, the device locale's country is
 * used and kept only in memory. getCountryCode returns whatever was set last, starting from the
 * default of a new Location.
 */
package com.zenvidex.mame4droid.repository;

import android.content.Context;

import com.zenvidex.mame4droid.models.Location;
import com.zenvidex.mame4droid.utils.DefaultSharePreferences;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.concurrent.Callable;

public class LocationRepository {

    private static LocationRepository INSTANCE;

    /**
     * Replaced by the cached and locale paths, but changed in place by the network path.
     */
    private Location location = new Location();

    public static LocationRepository getInstance() {
        if (INSTANCE == null) INSTANCE = new LocationRepository();
        return INSTANCE;
    }

    public Single<Location> fetchLocation(final Context context) {
        final DefaultSharePreferences prefs = new DefaultSharePreferences(context);
        String locationJson = prefs.get(DefaultSharePreferences.KEY_LOCATION, "");
        // A stored code skips the network entirely and is used exactly as stored, case included.
        if (!locationJson.isEmpty()) {
            Location data = new Location();
            data.countryCode = locationJson;
            // The in-memory copy is set only when the Single is subscribed and succeeds.
            return Single.just(data).doOnSuccess(it -> location = it);
        } else {
            Single<Location> request = ApiProvider.createService()
                    .getLocation("http://ip-api.com/json")
                    .doOnSuccess(it -> {
                        // Only the stored copies are lowercased, while the Location emitted to
                        // subscribers keeps the response's case, e.g. "US" is emitted and "us" is
                        // stored.
                        this.location.countryCode = it.countryCode.toLowerCase();
                        prefs.put(DefaultSharePreferences.KEY_LOCATION, it.countryCode.toLowerCase());
                    });
            // On failure, fall back to the device locale
            Function<Throwable, Single<Location>> resumeFunction = throwable -> getLocationDefault();
            return request.onErrorResumeNext(resumeFunction);
        }

    }

    private Single<Location> getLocationDefault() {
        Callable<Location> callable = () -> {
            Location data = new Location();
            // Locale countries are upper case, as "DE" gives "de", and a locale with no country
            // gives an empty code.
            data.countryCode = Locale.getDefault().getCountry().toLowerCase();
            location = data;
            return data;
        };
        return Single.fromCallable(callable);
    }

    public String getCountryCode() {
        return location.countryCode;
    }

    public void updateCountryCode(Context context, String countryCode) {
        // Writes preferences only, so getCountryCode keeps its old value until the next
        // fetchLocation reads the stored code.
        new DefaultSharePreferences(context).put(DefaultSharePreferences.KEY_LOCATION, countryCode);
    }
}
