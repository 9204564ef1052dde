/*
 * Stand-in for the IronSource SDK (not served), under the names the app's adapters call.
 * The SDK's entry object: u() = the instance; banners: i = create, R = load, k = destroy; the
 * J0.r format (a0 = listener, P = ready, c0 = show) loads on its own: it is ready from a0 until a
 * show; the J0.l format (X = listener, S = load, N = ready, b0 = show) is ready from a load until
 * a show.
 * A banner load or a show with an empty id fails with a G0.c_2 error.
 */
package c.d.d;

import android.app.Activity;

import c.d.d.G0.c_2;
import c.d.d.I0.n;
import c.d.d.J0.l;
import c.d.d.J0.r;

public class O {
    private static final int ERROR_CODE_EMPTY_ID = 1;
    private static O instance;
    private r rListener;
    private boolean rReady;
    private l lListener;
    private boolean lReady;

    public static O u() {
        if (instance == null) {
            instance = new O();
        }
        return instance;
    }

    public N i(Activity activity, C size) {
        return new N(activity);
    }

    public void R(N banner, String id) {
        if (id.isEmpty()) {
            banner.listener.b(new c_2(ERROR_CODE_EMPTY_ID, "Empty id"));
        } else {
            banner.listener.q();
        }
    }

    public void k(N banner) {
    }

    public void a0(r listener) {
        rListener = listener;
        rReady = true;
    }

    public boolean P() {
        return rReady;
    }

    public void c0(String id) {
        if (id.isEmpty()) {
            rListener.e(new c_2(ERROR_CODE_EMPTY_ID, "Empty id"));
        } else {
            rReady = false;
            rListener.s(new n());
            rListener.k();
        }
    }

    public void X(l listener) {
        lListener = listener;
    }

    public void S() {
        lReady = true;
        lListener.c();
    }

    public boolean N() {
        return lReady;
    }

    public void b0(String id) {
        if (id.isEmpty()) {
            lListener.g(new c_2(ERROR_CODE_EMPTY_ID, "Empty id"));
        } else {
            lReady = false;
            lListener.i();
        }
    }
}
