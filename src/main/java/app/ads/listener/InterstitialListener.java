/*
 * Relays interstitial callbacks to whichever load and show listeners are set, wrapping errors as
 * exceptions; a callback does nothing while its target listener is null.
 */
package app.ads.listener;

import c.d.d.G0.c_2;
import c.d.d.I0.n;
import c.d.d.J0.r;

import app.ads.core.listener.AdLoadListener;
import app.ads.core.listener.InterstitialShowListener;

public class InterstitialListener implements r {

  private AdLoadListener loadListener;
  private InterstitialShowListener showListener;

  public final void setLoadListener(AdLoadListener listener) {
    loadListener = listener;
  }

  public final void setShowListener(InterstitialShowListener listener) {
    showListener = listener;
  }

  @Override
  public void e(c_2 error) {
    if (showListener != null) {
      showListener.onAdFailedToShow(new Exception("Provider=IronSource. Code=" + error.a() + ". Message=" + error.b()));
    }
  }

  @Override
  public void k() {
    if (showListener != null) {
      showListener.onAdClosed();
    }
    // Both slots are cleared after a close, so a later load or show must set its listener again
    // before callbacks reach anyone.
    showListener = null;
    loadListener = null;
  }

  @Override
  public void n(boolean isReady) {
    if (isReady) {
      if (loadListener != null) {
        loadListener.onAdLoaded();
      }
    } else {
      // n(false) carries no error code, so only a fixed message is reported.
      if (loadListener != null) {
        loadListener.onAdFailedToLoad(new Exception("Provider=IronSource. Load failed"));
      }
    }
  }

  @Override
  public void s(n info) {
    if (showListener != null) showListener.onAdShown();
  }

  @Override
  public void d() {

  }

  @Override
  public void l() {

  }

  @Override
  public void r() {

  }

  @Override
  public void t(n info) {
  }
}
