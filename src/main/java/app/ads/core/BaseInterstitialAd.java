/*
 * Joins BaseAd to InterstitialAdProvider: BaseAd already supplies load and isLoaded, so subclasses
 * add show.
 */
package app.ads.core;

import app.ads.mediation.sdk.core.providers.InterstitialAdProvider;

/**
 * Interstitial ad that the mediation loaders can load and show.
 */
public abstract class BaseInterstitialAd<T> extends BaseAd<T> implements InterstitialAdProvider {
    public BaseInterstitialAd(String id) {
        super(id);
    }
}
