package app.ads.ironsource;

import android.app.Activity;
import android.content.Context;

import c.d.d.C;
import c.d.d.G0.c_2;
import c.d.d.N;
import c.d.d.O;

import app.ads.listener.AbstractIronSourceListener;
import app.ads.core.BaseBannerAd;
import app.ads.core.listener.AdLoadListener;

/**
 * Holds the N from i; setAd runs only in the success callback q, so getAd stays null until a load
 * succeeds.
 */
public final class IronSourceBannerAdapter extends BaseBannerAd<N> {

  public IronSourceBannerAdapter(String adId) {
    super(adId);
  }

  @Override
  public void load(final Context context, final AdLoadListener listener) {
    // The context is cast to Activity, so any other Context type throws ClassCastException.
    final N bannerIS = O.u().i((Activity) context, C.d);

    bannerIS.o(new AbstractIronSourceListener() {
      @Override
      public void q() {
        // A banner from an earlier load is destroyed once this one takes its place; a refresh of
        // the held banner reports q again and keeps it.
        if (getAd() != bannerIS) {
          IronSourceBannerAdapter.this.destroy();
        }
        IronSourceBannerAdapter.this.setAd(bannerIS);
        listener.onAdLoaded();
      }

      @Override
      public void b(c_2 error) {
        // A banner that never loaded is destroyed; the held one stays through a failed refresh.
        if (getAd() != bannerIS) {
          O.u().k(bannerIS);
        }
        listener.onAdFailedToLoad(new Exception("Provider=IronSource. Code=" + error.a() + ". Message=" + error.b()));
      }
    });

    O.u().R(bannerIS, getId());
  }

  @Override
  public void destroy() {
    N banner = getAd();
    // Null when no load has succeeded, so destroy does nothing then.
    if (banner != null) {
      O.u().k(banner);
    }
  }
}
