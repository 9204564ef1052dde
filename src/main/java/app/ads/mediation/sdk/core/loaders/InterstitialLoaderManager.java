package app.ads.mediation.sdk.core.loaders;

import android.content.Context;

import app.ads.core.listener.AdLoadListener;
import app.ads.core.listener.InterstitialShowListener;
import app.ads.mediation.sdk.core.providers.InterstitialAdProvider;

/**
 * Loads the providers in their order, moving to the next one when a load fails, and shows the
 * first provider that holds a loaded ad.
 */
public final class InterstitialLoaderManager {
    private InterstitialAdProvider[] adProviders = new InterstitialAdProvider[0];
    private Runnable onAdClosed;
    private Runnable onAdFailed;

    public void setAdProviders(InterstitialAdProvider[] adProviders) {
        this.adProviders = adProviders;
    }

    public void setOnAdClosed(Runnable onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void setOnAdFailed(Runnable onAdFailed) {
        this.onAdFailed = onAdFailed;
    }

    public boolean isLoaded() {
        for (InterstitialAdProvider provider : adProviders) {
            if (provider.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public void loadAd(Context context) {
        loadAd(context, adProviders, 0);
    }

    private void loadAd(final Context context, final InterstitialAdProvider[] providers, final int index) {
        if (index < providers.length) {
            providers[index].load(context, new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(Exception exception) {
                    loadAd(context, providers, index + 1);
                }
            });
        }
    }

    /**
     * Reports onAdFailed when no provider holds a loaded ad.
     */
    public void showAd(Context context) {
        for (InterstitialAdProvider provider : adProviders) {
            if (provider.isLoaded()) {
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
                return;
            }
        }
        onAdFailed.run();
    }
}
