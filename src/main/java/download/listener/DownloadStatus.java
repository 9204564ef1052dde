/*
 * Download states, each tied to a distinct power-of-two int code so a state can be stored as that
 * int and restored through valueOf(int).
 */
package download.listener;

/**
 * The values match the DownloadManager status codes where both have the state, so a status read
 * from either source maps the same way.
 */
public enum DownloadStatus {
  NONE(0),
  QUEUED(1),
  DOWNLOADING(2),
  PAUSED(4),
  COMPLETED(8),
  FAILED(16),
  CANCELLED(32),
  REMOVED(64),
  ADDED(128);

  private final int value;

  DownloadStatus(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * An unknown value gives NONE.
   */
  public static DownloadStatus valueOf(int value) {
    // Linear scan over all states: 8 gives COMPLETED, while 3 matches none and falls through to
    // NONE.
    for (DownloadStatus status : values()) {
      if (status.value == value) {
        return status;
      }
    }
    return NONE;
  }
}
