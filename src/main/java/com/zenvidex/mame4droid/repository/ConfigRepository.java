/*
 * Keeps one app-wide Config and refreshes it from the network, storing each successful result as
 * JSON in shared preferences. If the request or parsing fails, the cached JSON is parsed instead,
 * and when nothing is cached the bundled config.json asset is read. The getters read whichever
 * Config was set last, so before a fetch completes they see the defaults of a new Config. The
 * Single that fetchConfig returns does nothing until it is subscribed.
 */
package com.zenvidex.mame4droid.repository;

import android.content.Context;

import com.android.library.force.action.models.ForceActionModel;
import com.google.gson.Gson;
import com.zenvidex.mame4droid.BuildConfig;
import com.zenvidex.mame4droid.models.Config;
import com.zenvidex.mame4droid.models.GameData;
import com.zenvidex.mame4droid.utils.DefaultSharePreferences;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class ConfigRepository {

    private static ConfigRepository INSTANCE;

    /**
     * Starts as a default Config so the getters return defaults before any fetch, and Gson returns
     * null for empty JSON text, which the null checks in some getters cover.
     */
    private Config config = new Config();

    /**
     * Created lazily on first call without locking, so all callers share the same config field.
     */
    public static ConfigRepository getInstance() {
        if (INSTANCE == null) INSTANCE = new ConfigRepository();
        return INSTANCE;
    }

    public Single<Config> fetchConfig(final Context context) {
        DefaultSharePreferences prefs = new DefaultSharePreferences(context);
        Single<Config> request = ApiProvider.createService()
                .getConfig(BuildConfig.CONFIG_URL)
                .doOnSuccess(it -> {
                    // Replaces the in-memory config and caches its JSON, which the fallback path
                    // reads after a later failed fetch.
                    config = it;
                    prefs.put(DefaultSharePreferences.KEY_CONFIG_DATA, new Gson().toJson(it));
                });
        // On failure, fall back to the cached config or the bundled asset
        Function<Throwable, Single<Config>> resumeFunction = throwable -> {
            // The error is only logged, and subscribers get the fallback result in its place.
            throwable.printStackTrace();
            return readConfigStringFromCachedAssets(prefs, context);
        };
        // Any error in the request, JSON parse errors included, switches to the cached or bundled
        // config.
        return request.onErrorResumeNext(resumeFunction);
    }

    private Single<Config> readConfigStringFromCachedAssets(DefaultSharePreferences prefs, Context context) {
        Callable<Config> callable = () -> {
            // With no cached JSON the "" default comes back, and the bundled asset is read
            // instead.
            String cachedConfigData = prefs.get(DefaultSharePreferences.KEY_CONFIG_DATA, "");
            if (cachedConfigData.equals("")) {
                InputStream is = context.getAssets().open("config.json");
                // The buffer is sized by available() and filled by a single read, and the bytes
                // are decoded with the platform default charset.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                cachedConfigData = new String(buffer);
                is.close();
            }
            // Parsing also replaces the shared config, and a parse or IO error here becomes the
            // Single's error, since this path has no further fallback.
            config = new Gson().fromJson(cachedConfigData, Config.class);
            return config;
        };
        return Single.fromCallable(callable);
    }

    public List<String> getCountryCodes() {
        // Returns an empty list when either the config or its countries list is null.
        return config == null ? Collections.emptyList() : config.countries == null ? Collections.emptyList() : config.countries;
    }

    public Boolean isSupportCountry(String country) {
        List<String> countries = getCountryCodes();
        // "all" matches any country: with ["vn"], "us" gives false, while with ["all"], "us" gives
        // true. Matching is case-sensitive, as List.contains is.
        return countries.contains(country) || countries.contains("all");
    }

    public Boolean isTesting() {
        // Only a testing value of exactly 4 counts, so the default -1 and any other number give
        // false.
        if (config == null) return false;
        else return config.testing == 4;
    }

    public Boolean isEnableSentry() {
        // With no config, Sentry stays enabled, as the field's default of true does.
        if (config == null) return true;
        else return config.sentry;
    }

    public Boolean isEnableForceUpdate() {
        // A missing force_update block turns the check off.
        return config.forceUpdate != null && config.forceUpdate.enable;
    }

    public String getPackageIdForceUpdate() {
        return config.forceUpdate.packageName;
    }

    public List<GameData> getRoms() {
        return config == null ? Collections.emptyList() : config.roms == null ? Collections.emptyList() : config.roms;
    }

    public List<ForceActionModel> getForceActionModels() {
        // A null force_actions list is turned into an empty list.
        return config.forceActions == null ? Collections.emptyList() : config.forceActions;
    }

    public Config.ForceUpdate getForceUpdate() {
        return config.forceUpdate;
    }

    public List<Integer> getMinuteToRelax() {
        // Returned as parsed, without the empty-list substitution the other list getters apply.
        return config.minuteToRelax;
    }
}
