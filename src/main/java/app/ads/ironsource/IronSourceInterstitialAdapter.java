/*
 * Adapts interstitial ads to the base ad class, holding the adapter's own id string as the ad once
 * a load succeeds. One InterstitialListener per adapter carries both load and show callbacks, and
 * load and show each register it again through a0 before acting.
 */
package app.ads.ironsource;

import android.content.Context;

import c.d.d.O;

import app.ads.listener.InterstitialListener;
import app.ads.core.BaseInterstitialAd;
import app.ads.core.listener.AdLoadListener;
import app.ads.core.listener.InterstitialShowListener;

public final class IronSourceInterstitialAdapter extends BaseInterstitialAd<String> {

  private final InterstitialListener interstitialListener = new InterstitialListener();

  public IronSourceInterstitialAdapter(String id) {
    super(id);
  }

  @Override
  public boolean isLoaded() {
    return O.u().P();
  }

  @Override
  public void load(Context context, final AdLoadListener listener) {
    interstitialListener.setLoadListener(new AdLoadListener() {
      @Override
      public void onAdFailedToLoad(Exception exception) {
        listener.onAdFailedToLoad(exception);
      }

      @Override
      public void onAdLoaded() {
        IronSourceInterstitialAdapter.this.setAd(IronSourceInterstitialAdapter.this.getId());
        listener.onAdLoaded();
      }
    });

    O.u().a0(interstitialListener);
    // When P() is already true, n(true) is called at once so the caller still gets onAdLoaded and
    // the id is stored.
    if (O.u().P()) {
      interstitialListener.n(true);
    }
  }

  @Override
  public void destroy() {

  }

  @Override
  public void show(Context context, InterstitialShowListener listener) {
    // getAd() stays null until a load reports success, so show does nothing before then.
    if (getAd() != null) {
      interstitialListener.setShowListener(listener);
      O.u().a0(interstitialListener);
      O.u().c0(getAd());
    }
  }
}
