/*
 * Network choice with ALL as its single value.
 */
package download.listener;

public enum NetworkType {
  ALL
}
