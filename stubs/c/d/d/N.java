/*
 * Stand-in for the IronSource SDK (not served), under the names the app's adapters call.
 * The banner's view; o sets its listener.
 */
package c.d.d;

import android.app.Activity;
import android.widget.FrameLayout;

import c.d.d.J0.a;

public class N extends FrameLayout {
    a listener;

    public N(Activity activity) {
        super(activity);
    }

    public void o(a listener) {
        this.listener = listener;
    }
}
