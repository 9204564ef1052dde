/*
 * Stand-in for the IronSource SDK (not served), under the names the app's adapters call.
 * The ad units.
 */
package c.d.d;

public enum K {
    INTERSTITIAL,
    REWARDED_VIDEO,
    BANNER
}
