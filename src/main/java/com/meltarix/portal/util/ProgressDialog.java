/*
 * Subclasses the deprecated platform progress dialog so the app has a single type to create and
 * show it, with the deprecation warning suppressed in one place.
 */
package com.meltarix.portal.util;

import android.content.Context;

/**
 * The platform's progress dialog, as the app's screens show it while a long task runs.
 */
@SuppressWarnings("deprecation")
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * Builds and shows the dialog with the given texts.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message,
                                      boolean indeterminate, boolean cancelable) {
        // Every property is set before show, so the dialog never appears without its texts.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
