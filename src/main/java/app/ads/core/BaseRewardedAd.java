/*
 * Joins BaseAd to RewardedAdProvider; subclasses add show, which reports the reward.
 */
package app.ads.core;

import app.ads.mediation.sdk.core.providers.RewardedAdProvider;

/**
 * Rewarded ad that the mediation loaders can load and show.
 */
public abstract class BaseRewardedAd<T> extends BaseAd<T> implements RewardedAdProvider {
    public BaseRewardedAd(String id) {
        super(id);
    }
}
