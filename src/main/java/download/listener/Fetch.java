/*
 * Declares download operations that return the Fetch itself so calls can be chained, except close.
 * Companion is one shared instance with a private constructor.
 */
package download.listener;

import download.core.Callback;

public interface Fetch {

  Fetch addListener(DownloadListener listener);

  Fetch enqueue(DownloadRequest request, Callback<DownloadRequest> onEnqueued, Callback<DownloadError> onFailed);

  Fetch remove(int downloadId);

  Fetch cancel(int id);

  void close();

  Fetch resume(int downloadId);

  Fetch.Companion Companion = Fetch.Companion.INSTANCE;

  public static final class Companion {
    static final Fetch.Companion INSTANCE = new Fetch.Companion();

    private Companion() {
    }
  }
}
