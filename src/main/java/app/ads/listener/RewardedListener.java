/*
 * Relays rewarded callbacks to the load and show listeners set on it, turning errors into
 * exceptions; callbacks arriving while the matching listener is null are dropped.
 */
package app.ads.listener;

import c.d.d.G0.c_2;
import c.d.d.J0.l;

import app.ads.core.listener.AdLoadListener;
import app.ads.core.listener.RewardedShowListener;

public class RewardedListener implements l {

  private AdLoadListener loadListener;
  private RewardedShowListener showListener;

  @Override
  public void a(c_2 error) {
    if (loadListener != null) {
      loadListener.onAdFailedToLoad(new Exception("Provider=IronSource. Code=" + error.a() + ". Message=" + error.b()));
    }
  }

  public final void setLoadListener(AdLoadListener listener){
    loadListener = listener;
  }

  @Override
  public void c() {
    if (loadListener != null) {
      loadListener.onAdLoaded();
    }
  }

  public final void setShowListener(RewardedShowListener listener){
    showListener = listener;
  }

  @Override
  public void g(c_2 error) {
    if (showListener != null) {
      // Unlike the load failure message, this one has no provider prefix.
      showListener.onAdFailedToShow(new Exception("Code=" + error.a() + ". Message=" + error.b()));
    }
  }

  @Override
  public void i() {
    // Neither listener is cleared here, so the same show listener also receives any later close.
    if (showListener != null) {
      showListener.onAdClosed();
    }
  }

  @Override
  public void j() {

  }

  @Override
  public void m() {

  }

  @Override
  public void q() {
  }
}
