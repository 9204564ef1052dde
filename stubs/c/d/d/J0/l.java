/*
 * Stand-in for the IronSource SDK (not served), under the names the app's adapters call.
 * Listener of the loaded format: c = loaded, a = load failed, i = closed, g = show failed.
 */
package c.d.d.J0;

import c.d.d.G0.c_2;

public interface l {
    void a(c_2 error);

    void c();

    void g(c_2 error);

    void i();

    void j();

    void m();

    void q();
}
