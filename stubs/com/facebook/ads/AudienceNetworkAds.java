/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): the served SDK cannot load its
 * code outside a device (its dex), so its initialize never completes. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /** The stand-in has no SDK state to set up. */
    public static void initialize(Context context) {
    }
}
