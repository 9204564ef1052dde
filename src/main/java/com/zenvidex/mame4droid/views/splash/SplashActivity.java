/*
 * Ad loading starts before the config fetch, so both run at once. The fetch runs on an IO thread,
 * and its result, success or error alike, leads to showAdThenOpen on the main thread.
 */
package com.zenvidex.mame4droid.views.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvidex.mame4droid.awesome_ad.AdsUtils;
import com.zenvidex.mame4droid.awesome_ad.RewardedUtils;
import com.zenvidex.mame4droid.repository.ConfigRepository;
import com.zenvidex.mame4droid.utils.Utils;
import com.zenvidex.mame4droid.views.category.DownloadActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Launcher: loads the config, sets the ads going and opens the download screen, with or without a
 * config, after the interstitial when one may be shown.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DownloadUtils.getRomsFolder reads this folder; it defaults to the app's own files folder.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Written only when unset, so a folder chosen earlier is kept.
        if (prefs.getString("PREF_INSTALLATION_DIR", null) == null) {
            prefs.edit().putString("PREF_INSTALLATION_DIR", getFilesDir().getAbsolutePath()).apply();
        }
        RewardedUtils.getInstance().init(this);
        RewardedUtils.getInstance().loadAd(this);
        AdsUtils.getInstance().init(this);
        AdsUtils.getInstance().loadAd(this);
        Utils.autoDispose(ConfigRepository.getInstance().fetchConfig(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> showAdThenOpen(), error -> showAdThenOpen()), this);
    }

    private void showAdThenOpen() {
        if (AdsUtils.getInstance().isValidToShow()) {
            // openDownloadScreen is passed as the callback, so the screen opens when AdsUtils
            // calls it rather than right away.
            AdsUtils.getInstance().showAd(this, false, this::openDownloadScreen);
        } else {
            openDownloadScreen();
        }
    }

    private void openDownloadScreen() {
        startActivity(new Intent(this, DownloadActivity.class));
        // finish removes the splash from the back stack, so Back does not return to it.
        finish();
    }
}
