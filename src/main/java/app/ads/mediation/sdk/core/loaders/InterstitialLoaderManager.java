/*
 * Shows the first loaded interstitial and turns its events into the shared callbacks from
 * AdLoaderManager.
 */
package app.ads.mediation.sdk.core.loaders;

import android.content.Context;

import app.ads.core.listener.InterstitialShowListener;
import app.ads.mediation.sdk.core.providers.InterstitialAdProvider;

public final class InterstitialLoaderManager extends AdLoaderManager<InterstitialAdProvider> {

    @Override
    public void showAd(Context context) {
        InterstitialAdProvider provider = loadedProvider();
        if (provider == null) {
            onAdFailed.run();
            return;
        }
        // onAdShown is dropped. A close runs onAdClosed, and a show failure runs onAdFailed, the
        // same callback used when no provider is loaded, so both callbacks must be set before
        // showAd.
        provider.show(context, new InterstitialShowListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClosed() {
                onAdClosed.run();
            }

            @Override
            public void onAdFailedToShow(Exception exception) {
                onAdFailed.run();
            }
        });
    }
}
