package app.ads.ironsource;

import android.content.Context;

import java.util.Objects;

import c.d.d.O;

import app.ads.listener.RewardedListener;
import app.base.ads.RewardedAd;
import app.base.ads.listener.AdLoadListener;
import app.base.ads.listener.AdShowListener;

/**
 * The stored ad is the ad id string itself, set only on a successful load.
 */
public final class IronSourceRewardedAdapter extends RewardedAd<String> {

  private final RewardedListener rewardedListener = new RewardedListener();

  public IronSourceRewardedAdapter(String id) {
    super(id);
  }

  @Override
  public boolean isLoaded() {
    // True only while N() is true and the stored value equals this adapter's id, so an adapter
    // that never loaded reports false.
    return O.u().N() && Objects.equals(getAdId(), getAd());
  }

  @Override
  public void loadAd(Context context, final AdLoadListener listener) {
    // The load listener must be set before the direct c() call below, which reports through it.
    rewardedListener.setLoadListener(new AdLoadListener() {
      @Override
      public void onAdFailedToLoad(Exception exception) {
        listener.onAdFailedToLoad(exception);
      }
      @Override
      public void onAdLoaded() {
        IronSourceRewardedAdapter.this.setAd(IronSourceRewardedAdapter.this.getAdId());
        listener.onAdLoaded();
      }
    });

    O.u().X(rewardedListener);
    if (O.u().N()) {
      // When N() is already true, success is reported at once instead of calling S.
      rewardedListener.c();
    } else {
      O.u().S();
    }
  }

  @Override
  public void show(Context context, AdShowListener listener) {
    // Without a successful load, show does nothing and no listener is told.
    if (getAd() != null) {
      rewardedListener.setShowListener(listener);
      O.u().X(rewardedListener);
      String id = getAd();
      O.u().b0(id);
    }
  }
}
