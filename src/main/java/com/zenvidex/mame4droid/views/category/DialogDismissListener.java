/*
 * A shared, stateless click listener that only dismisses the clicked dialog; the private
 * constructor keeps DISMISS_LISTENER its single instance.
 */
package com.zenvidex.mame4droid.views.category;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

  public static final DialogDismissListener DISMISS_LISTENER = new DialogDismissListener();

  private DialogDismissListener() { }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
