/*
 * Ties each ad format to a fixed K value, which getAdUnit returns.
 */
package app.ads.format;

import c.d.d.K;

public enum AdFormat {
  INTERSTITIAL(K.INTERSTITIAL),
  REWARDED(K.REWARDED_VIDEO),
  BANNER(K.BANNER);

  private final K adUnit;

  AdFormat(K unit) {
    adUnit = unit;
  }

  public final K getAdUnit() {
    return adUnit;
  }
}
