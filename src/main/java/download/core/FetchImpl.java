/*
 * Keeps one Job per request id in a map shared by the worker threads and the cancel, remove and
 * resume calls, so a job's flags and counters are volatile. enqueue records the Job, start posts
 * the added and queued events and hands the job to a worker, download streams the body, and finish
 * posts the one final event. All events pass through one main-thread Handler, so listeners get
 * them in posting order.
 */
package download.core;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.listener.DownloadError;
import download.listener.DownloadListener;
import download.listener.DownloadRequest;
import download.listener.DownloadStatus;
import download.listener.Fetch;
import download.listener.FetchConfiguration;

/**
 * Downloads each request with an HTTP GET into its file on a worker thread and tells the
 * listeners on the main thread. A cancelled download stops at its next read; the partial file
 * is left for the listeners.
 */
public class FetchImpl implements Fetch {
  private final Handler handler;
  /**
   * A cached pool gives each running download its own thread, with no cap.
   */
  private final ExecutorService executor = Executors.newCachedThreadPool();
  /**
   * Copy-on-write, so the main thread can loop over it while another thread adds; a listener added
   * twice is kept once.
   */
  private final Set<DownloadListener> listeners = new CopyOnWriteArraySet<>();
  private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();

  public FetchImpl(FetchConfiguration configuration) {
    handler = new Handler(configuration.getAppContext().getMainLooper());
  }

  private static class Job {
    final DownloadRequest request;
    final long created = System.currentTimeMillis();
    volatile boolean running = true;
    volatile boolean cancelled = false;
    volatile DownloadStatus status = DownloadStatus.NONE;
    volatile long downloaded = 0;
    volatile long total = -1;

    Job(DownloadRequest request) {
      this.request = request;
    }

    /**
     * Also records the status, which resume checks; the snapshot itself never changes after it is
     * posted.
     */
    DownloadInfo info(DownloadStatus status, DownloadError error) {
      this.status = status;
      return new DownloadInfo(request, status, error, downloaded, total, created);
    }
  }

  private void post(Callback<DownloadListener> event) {
    handler.post(() -> {
      for (DownloadListener listener : listeners) {
        event.call(listener);
      }
    });
  }

  @Override
  public Fetch addListener(DownloadListener listener) {
    listeners.add(listener);
    return this;
  }

  /**
   * Fails with REQUEST_ALREADY_EXIST while a download with the request's id is running;
   * otherwise replaces any earlier download with that id.
   */
  @Override
  public Fetch enqueue(DownloadRequest request, Callback<DownloadRequest> onEnqueued, Callback<DownloadError> onFailed) {
    Job existing = jobs.get(request.getId());
    if (existing != null && existing.running) {
      // Example: enqueuing the same url and file twice while the first runs gives
      // REQUEST_ALREADY_EXIST; once it has finished, the second replaces it.
      handler.post(() -> onFailed.call(DownloadError.REQUEST_ALREADY_EXIST));
      return this;
    }
    Job job = new Job(request);
    jobs.put(request.getId(), job);
    // Posted before start posts its events, so onEnqueued, onAdded and onQueued always come before
    // the worker's progress.
    handler.post(() -> onEnqueued.call(request));
    start(job);
    return this;
  }

  private void start(Job job) {
    DownloadInfo added = job.info(DownloadStatus.ADDED, DownloadError.NONE);
    post(listener -> listener.onAdded(added));
    DownloadInfo queued = job.info(DownloadStatus.QUEUED, DownloadError.NONE);
    post(listener -> listener.onQueued(queued, false));
    executor.execute(() -> download(job));
  }

  private void download(Job job) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(job.request.getUrl()).openConnection();
      int code = connection.getResponseCode();
      // Any status outside 200..299 fails; for example, 404 / 100 = 4.
      if (code / 100 != 2) {
        finish(job, DownloadStatus.FAILED, DownloadError.HTTP_ERROR, new IOException("HTTP " + code));
        return;
      }
      job.total = connection.getContentLength();
      File file = new File(job.request.getFile());
      file.getParentFile().mkdirs();
      long started = System.currentTimeMillis();
      int percent = -1;
      // FileOutputStream truncates, so every run writes the file from its first byte.
      try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
        byte[] buffer = new byte[8192];
        int read;
        while (!job.cancelled && (read = in.read(buffer)) != -1) {
          out.write(buffer, 0, read);
          job.downloaded += read;
          DownloadInfo progress = job.info(DownloadStatus.DOWNLOADING, DownloadError.NONE);
          // Posts only when the whole percent changes, at most about 101 times; since percent
          // starts at -1, a download of unknown size posts none.
          if (progress.getProgress() != percent) {
            percent = progress.getProgress();
            // max(1, ...) avoids dividing by zero. Example: 2,000,000 bytes in 500 ms gives
            // 4,000,000 B/s; with a total of 10,000,000, the eta is 8,000,000 * 1000 / 4,000,000 =
            // 2000 ms.
            long bytesPerSecond = job.downloaded * 1000 / Math.max(1, System.currentTimeMillis() - started);
            long eta = job.total > 0 && bytesPerSecond > 0 ? (job.total - job.downloaded) * 1000 / bytesPerSecond : -1;
            post(listener -> listener.onProgress(progress, eta, bytesPerSecond));
          }
        }
      }
      // A stream that ends early, such as 600 of 1000 bytes, fails through the catch below as
      // IO_ERROR.
      if (!job.cancelled && job.total > 0 && job.downloaded < job.total) {
        throw new IOException("Unexpected end of stream");
      }
      if (job.cancelled) {
        finish(job, DownloadStatus.CANCELLED, DownloadError.NONE, null);
      } else {
        // Makes the final total exact, so a download of unknown size reports 100 percent on
        // completion; a total of -1 with 5000 bytes read becomes 5000.
        job.total = job.downloaded;
        finish(job, DownloadStatus.COMPLETED, DownloadError.NONE, null);
      }
    } catch (IOException e) {
      // An I/O error after a cancel is reported as a cancel, not a failure.
      if (job.cancelled) {
        finish(job, DownloadStatus.CANCELLED, DownloadError.NONE, null);
      } else {
        finish(job, DownloadStatus.FAILED, DownloadError.IO_ERROR, e);
      }
    } finally {
      if (connection != null) connection.disconnect();
    }
  }

  private void finish(Job job, DownloadStatus status, DownloadError error, Throwable throwable) {
    // Cleared first, so enqueue accepts the id again and cancel ignores the job.
    job.running = false;
    DownloadInfo info = job.info(status, error);
    if (status == DownloadStatus.COMPLETED) {
      post(listener -> listener.onCompleted(info));
    } else if (status == DownloadStatus.CANCELLED) {
      post(listener -> listener.onCancelled(info));
    } else {
      post(listener -> listener.onError(info, error, throwable));
    }
  }

  /**
   * Stops a running download at its next read; the listeners then hear onCancelled.
   */
  @Override
  public Fetch cancel(int downloadId) {
    Job job = jobs.get(downloadId);
    if (job != null && job.running) {
      // Only a flag: the worker acts on it at its next check, before its next read.
      job.cancelled = true;
    }
    return this;
  }

  /**
   * Forgets the download, cancelling it first if it runs; the file stays.
   */
  @Override
  public Fetch remove(int downloadId) {
    cancel(downloadId);
    // onRemoved is posted at once, without waiting for the worker, and a new enqueue of the id is
    // accepted right away.
    Job job = jobs.remove(downloadId);
    if (job != null) {
      DownloadInfo info = job.info(DownloadStatus.REMOVED, DownloadError.NONE);
      post(listener -> listener.onRemoved(info));
    }
    return this;
  }

  /**
   * Cancels every running download; later enqueues are refused.
   */
  @Override
  public void close() {
    for (int downloadId : jobs.keySet()) {
      cancel(downloadId);
    }
    // shutdown does not wait: workers finish on their own after seeing the cancel flag.
    executor.shutdown();
  }

  /**
   * Downloads a failed or cancelled download again, from the start.
   */
  @Override
  public Fetch resume(int downloadId) {
    Job job = jobs.get(downloadId);
    // A running job has another status, and a removed job is gone, so both are ignored; a job
    // cancelled but not yet finished keeps its earlier status until its worker ends.
    if (job != null && (job.status == DownloadStatus.FAILED || job.status == DownloadStatus.CANCELLED)) {
      Job again = new Job(job.request);
      jobs.put(downloadId, again);
      start(again);
    }
    return this;
  }
}
