/*
 * Shared base of the interstitial and rewarded managers, holding the providers and the close and
 * failure callbacks that the subclasses run. isLoaded and showAd both take the first loaded
 * provider in array order, so that order is also the showing priority.
 */
package app.ads.mediation.sdk.core.loaders;

import android.content.Context;

import app.ads.core.listener.AdLoadListener;
import app.ads.mediation.sdk.core.providers.AdProvider;

/**
 * Loads the providers in their order, moving to the next one when a load fails; a subclass shows
 * the first provider that holds a loaded ad.
 */
public abstract class AdLoaderManager<P extends AdProvider> {
    /**
     * Package-private so the subclasses here read them; a null array means loadAd does nothing and
     * isLoaded is false.
     */
    P[] adProviders;
    Runnable onAdClosed;
    Runnable onAdFailed;

    public void setAdProviders(P[] adProviders) {
        this.adProviders = adProviders;
    }

    public void setOnAdClosed(Runnable onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void setOnAdFailed(Runnable onAdFailed) {
        this.onAdFailed = onAdFailed;
    }

    public boolean isLoaded() {
        return loadedProvider() != null;
    }

    P loadedProvider() {
        if (adProviders != null) {
            for (P provider : adProviders) {
                if (provider.isLoaded()) {
                    return provider;
                }
            }
        }
        return null;
    }

    public void loadAd(Context context) {
        if (adProviders != null) {
            loadAd(context, adProviders, 0);
        }
    }

    /**
     * Each failure asks the next index. If the first of three fails and the second loads, the
     * third is never asked; if all fail, the chain stops at index == length without a report.
     */
    private void loadAd(final Context context, final P[] providers, final int index) {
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
    public abstract void showAd(Context context);
}
