/*
 * Stand-in for the IronSource SDK (not served), under the names the app's adapters call.
 * A banner size; d is the standard banner.
 */
package c.d.d;

public final class C {
    public static final C d = new C();
}
