/*
 * Adapts rewarded ads to the base ad class, holding the adapter's id string as the ad after a
 * successful load. One RewardedListener per adapter relays load and show callbacks and is
 * registered again through X before each load and show.
 */
package app.ads.ironsource;

import android.content.Context;

import java.util.Objects;

import c.d.d.O;

import app.ads.listener.RewardedListener;
import app.ads.core.BaseRewardedAd;
import app.ads.core.listener.AdLoadListener;
import app.ads.core.listener.RewardedShowListener;

public final class IronSourceRewardedAdapter extends BaseRewardedAd<String> {

  private final RewardedListener rewardedListener = new RewardedListener();

  public IronSourceRewardedAdapter(String id) {
    super(id);
  }

  @Override
  public boolean isLoaded() {
    // Objects.equals gives false while getAd() is null, so this is true only after this adapter's
    // load stored its id and N() also holds.
    return O.u().N() && Objects.equals(getId(), getAd());
  }

  @Override
  public void load(Context context, final AdLoadListener listener) {
    rewardedListener.setLoadListener(new AdLoadListener() {
      @Override
      public void onAdFailedToLoad(Exception exception) {
        listener.onAdFailedToLoad(exception);
      }
      @Override
      public void onAdLoaded() {
        IronSourceRewardedAdapter.this.setAd(IronSourceRewardedAdapter.this.getId());
        listener.onAdLoaded();
      }
    });

    O.u().X(rewardedListener);
    // If N() is already true, c() reports success at once; otherwise S() is called and the result
    // arrives later through the listener.
    if (O.u().N()) {
      rewardedListener.c();
    } else {
      O.u().S();
    }
  }

  @Override
  public void show(Context context, RewardedShowListener listener) {
    if (getAd() != null) {
      rewardedListener.setShowListener(listener);
      O.u().X(rewardedListener);
      String id = getAd();
      O.u().b0(id);
    }
  }
}
