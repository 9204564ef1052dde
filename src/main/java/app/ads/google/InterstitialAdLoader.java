/*
 * Loads a full-screen interstitial through the SDK and shows it once. load stores the loaded ad,
 * then notifies the caller. show attaches a callback that reports dismissal and show failures to
 * an InterstitialShowListener. That callback also clears the stored ad as soon as the ad appears,
 * so each display needs a fresh load.
 */
package app.ads.google;

import android.app.Activity;
import android.content.Context;

import app.ads.core.BaseInterstitialAd;
import app.ads.core.listener.AdLoadListener;
import app.ads.core.listener.InterstitialShowListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

public final class InterstitialAdLoader extends BaseInterstitialAd<InterstitialAd> {
    public InterstitialAdLoader( String id) {
        super(id);
        Objects.requireNonNull(id);
    }

    @Override
    public void load(final Context context,  final AdLoadListener listener) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(listener);
        String adUnitId = getId();
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override 
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Objects.requireNonNull(loadAdError);
                // Unlike the other failure messages in this package, this one leaves out the
                // domain: "Code=<code>. Message=<message>".
                StringBuilder message = new StringBuilder("Code=");
                message.append(loadAdError.getCode());
                message.append(". Message=");
                message.append(loadAdError.getMessage());
                listener.onAdFailedToLoad(new Exception(message.toString()));
            }

            @Override 
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Objects.requireNonNull(interstitialAd);
                // The ad is stored before onAdLoaded fires so the listener can show it
                // immediately.
                InterstitialAdLoader.this.setAd(interstitialAd);
                listener.onAdLoaded();
            }
        });
    }

    @Override 
    public void show(Context context, final InterstitialShowListener listener) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(listener);
        InterstitialAd ad = getAd();
        // With no loaded ad, show does nothing and no listener method is ever called.
        if (ad != null) {
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                public void onAdDismissedFullScreenContent() {
                    // Fires when the user closes the ad; by then the stored ad has already been
                    // cleared.
                    listener.onAdClosed();
                }

                public void onAdFailedToShowFullScreenContent( AdError adError) {
                    Objects.requireNonNull(adError);
                    StringBuilder message = new StringBuilder("Domain=");
                    message.append(adError.getDomain());
                    message.append(". Code=");
                    message.append(adError.getCode());
                    message.append(". Message=");
                    message.append(adError.getMessage());
                    listener.onAdFailedToShow(new Exception(message.toString()));
                }

                public void onAdShowedFullScreenContent() {
                    // Dropping the ad once it is shown makes a second show call before the next
                    // load do nothing.
                    InterstitialAdLoader.this.setAd(null);
                }
            });
        }
        // The ad is read again here rather than reusing ad. The context must be an Activity, or
        // the cast throws ClassCastException.
        InterstitialAd shownAd = getAd();
        if (shownAd != null) {
            shownAd.show((Activity) context);
        }
    }
}
