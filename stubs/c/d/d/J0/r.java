/*
 * Stand-in for the IronSource SDK (not served), under the names the app's adapters call.
 * Listener of the format with a ready state: n(true) = ready, s = shown, k = closed, e = show failed.
 */
package c.d.d.J0;

import c.d.d.G0.c_2;
import c.d.d.I0.n;

public interface r {
    void d();

    void e(c_2 error);

    void k();

    void l();

    void n(boolean ready);

    void r();

    void s(n placement);

    void t(n placement);
}
