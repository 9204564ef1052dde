/*
 * Two priority levels: NORMAL has ordinal 0 and HIGH has ordinal 1.
 */
package download.listener;

public enum Priority {
  NORMAL,
  HIGH
}
