/*
 * Stand-in for the IronSource SDK (not served), under the names the app's adapters call.
 * An error: a() = code, b() = message.
 */
package c.d.d.G0;

public class c_2 {
    private final int code;
    private final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
