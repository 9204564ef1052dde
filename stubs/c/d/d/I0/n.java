/*
 * Stand-in for the IronSource SDK (not served), under the names the app's adapters call.
 * A placement, passed to J0.r's s and t.
 */
package c.d.d.I0;

public class n {
}
