/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): the served SDK cannot load its
 * code outside a device (its dex), so its initialize never completes. Only the members the app calls.
 */
package com.facebook.ads;

public class AdSettings {
    /** The stand-in serves no ads, test or real. */
    public static void setTestMode(boolean testMode) {
    }
}
