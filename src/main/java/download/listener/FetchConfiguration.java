/*
 * Immutable holder for a Context, built through a Builder that keeps the application context
 * rather than the one passed in.
 */
package download.listener;

import android.content.Context;

public class FetchConfiguration {
  private final Context appContext;

  private FetchConfiguration(Context appContext) {
    this.appContext = appContext;
  }

  public Context getAppContext() {
    return appContext;
  }

  public static class Builder {
    private final Context context;

    public Builder(Context context) {
      this.context = context;
    }

    public FetchConfiguration build() {
      return new FetchConfiguration(context.getApplicationContext());
    }
  }
}
