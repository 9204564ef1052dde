/*
 * One-method callback; FetchImpl uses it for enqueue results and per-listener events.
 */
package download.core;

public interface Callback<R> {
  void call(R result);
}
