/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): the served SDK cannot load its
 * code outside a device (its dex), so its initialize never completes. Only the members the app calls.
 * render gives an empty view, as the stand-in serves no creative.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd) {
        return new FrameLayout(context);
    }
}
