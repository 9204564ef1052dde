/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served in a
 * version that holds every package the app calls. Only the members the app calls.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
