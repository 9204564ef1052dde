/*
 * Holds the single enqueue policy a request can name.
 */
package download.listener;

/**
 * Enqueuing a request whose download is not running replaces the earlier one.
 */
public enum EnqueueAction {
  REPLACE_EXISTING
}
