/*
 * Drives a single BaseNativeAd. loadAd reports through onAdLoaded or onAdFailed, both of which
 * must be set first. After a load, getAdView inflates layout_native_ad, hands its views to the ad
 * and returns the container.
 */
package app.ads.mediation.sdk.core.loaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ads.R;
import app.ads.core.BaseNativeAd;
import app.ads.core.listener.AdLoadListener;

/**
 * Loads one native ad and builds its view from layout_native_ad once it has loaded.
 */
public final class NativeLoaderManager {
    private final BaseNativeAd<?> nativeAd;
    private Runnable onAdFailed;
    private Runnable onAdLoaded;

    public NativeLoaderManager(BaseNativeAd<?> nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setOnAdFailed(Runnable onAdFailed) {
        this.onAdFailed = onAdFailed;
    }

    public void setOnAdLoaded(Runnable onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    /**
     * No fallback or retry here: unlike AdLoaderManager, a failure is only reported.
     */
    public void loadAd(Context context) {
        nativeAd.load(context, new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                onAdLoaded.run();
            }

            @Override
            public void onAdFailedToLoad(Exception exception) {
                onAdFailed.run();
            }
        });
    }

    /**
     * The container comes first, so the ad's views are registered with it; call only after a load.
     */
    public View getAdView(Context context) {
        ViewGroup container = nativeAd.getContainer(context);
        // The container is passed only for layout params; attachToRoot is false, and addView below
        // attaches the content before registerAd runs.
        View content = LayoutInflater.from(context).inflate(R.layout.layout_native_ad, container, false);
        // findViewById takes its type from the setter, so each id in layout_native_ad must be a
        // view of that type, or the cast fails at runtime.
        nativeAd.setHeadlineView(content.findViewById(R.id.native_ad_headline));
        nativeAd.setBodyView(content.findViewById(R.id.native_ad_body));
        nativeAd.setCallToActionView(content.findViewById(R.id.native_ad_call_to_action));
        nativeAd.setIconView(content.findViewById(R.id.native_ad_icon));
        nativeAd.setMediaView(content.findViewById(R.id.native_ad_media));
        container.addView(content);
        nativeAd.registerAd();
        return container;
    }
}
