/*
 * Stand-in for the IronSource SDK (not served), under the names the app's adapters call.
 * Banner listener: q = loaded, b = load failed.
 */
package c.d.d.J0;

import c.d.d.G0.c_2;

public interface a {
    void b(c_2 error);

    void f();

    void h();

    void o();

    void p();

    void q();
}
