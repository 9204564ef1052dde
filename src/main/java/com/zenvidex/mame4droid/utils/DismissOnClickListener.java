/*
 * Shared stateless dialog button listener that only dismisses the dialog, with the private
 * constructor keeping DISMISS_LISTENER the single instance.
 */
package com.zenvidex.mame4droid.utils;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    public static final DismissOnClickListener DISMISS_LISTENER = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private DismissOnClickListener() {}
}
