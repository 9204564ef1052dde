/*
 * Derives download ids.
 */
package download.core;

public final class FetchCoreUtils {

  private FetchCoreUtils() {
  }

  /**
   * The id of a download of url into file: the same pair always gives the same id.
   */
  public static int getUniqueId(String url, String file) {
    // Example: url "a" and file "b" give 97 * 31 + 98 = 3105; overflow wraps.
    return url.hashCode() * 31 + file.hashCode();
  }
}
