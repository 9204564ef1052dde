/*
 * Passes the SDK's banner callbacks on to the app's AdLoadListener, updating the owning BannerAd
 * before each notification so the listener always sees the current state.
 */
package app.ads.google;

import android.content.Context;

import app.ads.core.listener.AdLoadListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

public final class BannerAdListener extends AdListener {
    final BannerAd bannerAd;
    final AdView adView;
    final AdLoadListener listener;

    BannerAdListener( AdView adView, BannerAd bannerAd, Context context, AdLoadListener listener) {
        this.adView = adView;
        this.bannerAd = bannerAd;
        this.listener = listener;
    }

    public void onAdFailedToLoad( LoadAdError loadAdError) {
        Objects.requireNonNull(loadAdError);
        // The stored view is cleared before the failure is reported, so a failed load leaves no
        // stale banner behind.
        BannerAd.updateAd(this.bannerAd, null);
        AdLoadListener listener = this.listener;
        // Builds text of the form "Domain=<domain>. Code=<code>. Message=<message>".
        StringBuilder message = new StringBuilder("Domain=");
        message.append(loadAdError.getDomain());
        message.append(". Code=");
        message.append(loadAdError.getCode());
        message.append(". Message=");
        message.append(loadAdError.getMessage());
        listener.onAdFailedToLoad(new Exception(message.toString()));
    }

    public void onAdLoaded() {
        // The view is stored first so the caller can fetch it from inside onAdLoaded.
        BannerAd.updateAd(this.bannerAd, this.adView);
        this.listener.onAdLoaded();
    }
}
