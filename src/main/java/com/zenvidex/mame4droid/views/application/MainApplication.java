/*
 * Runs once per process at application start, before any activity: it sets a package id for
 * ForceActions, initializes the Google Mobile Ads, Audience Network and AutoNotification SDKs, and
 * then starts AppsFlyer attribution. AppsFlyer is started only when its developer key resource is
 * non-empty. Its listener only writes attribution and conversion results to the debug log, so
 * nothing else here depends on those callbacks.
 */
package com.zenvidex.mame4droid.views.application;

import android.app.Application;
import android.util.Log;

import com.android.library.force.action.ForceActions;
import com.apps.library.auto.notification.library.AutoNotificationManager;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.zenvidex.mame4droid.R;

import java.util.Map;

public class MainApplication extends Application {

    /**
     * An empty key string returns before both init and start, so attribution stays off without any
     * error. init receives the key and listener and is called before start, so both are in place
     * when tracking begins.
     */
    private void initAppFlyer() {
        String appFlyerDevKey = getString(R.string.appflyer_developer_key);
        if (appFlyerDevKey.isEmpty()) {
            return;
        }
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                map.forEach((k, v) -> Log.d("MainApplication", "attribute: " + k+" = " + v));
            }

            @Override
            public void onAttributionFailure(String s) {
                Log.d("MainApplication", "error onAttributionFailure : " + s);
            }

            @Override
            public void onConversionDataFail(String s) {
                Log.d("MainApplication", "error getting conversion data: " + s);
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                map.forEach((k, v) -> Log.d("MainApplication", "attribute: " + k+" = " + v));
            }
        };

        AppsFlyerLib.getInstance().init(appFlyerDevKey, conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        ForceActions.Companion.setPackageId("com.mame.emulator.arcade");
        // Initialize Mobile Ads SDK
        MobileAds.initialize(this);
        // initialize Facebook SDK
        AudienceNetworkAds.initialize(this);
        // Facebook test ads mode
        AdSettings.setTestMode(false);
        // initialize AutoNotification SDK
        AutoNotificationManager.INSTANCE.init(this);

        // AppsFlyer is set up last, after the ad and notification SDKs.
        initAppFlyer();
    }
}
