/*
 * Creates a one-button information dialog by packing its title, message and an OK label into the
 * argument bundle of the shared dialog base.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;

import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;

import de.web.mobile.android.mail.R;

/**
 * Shown once when composing in an account of the E-Mail made in Germany alliance: mails to
 * addresses of the alliance travel encrypted between its servers.
 */
public class EmailMadeInGermanyDialog extends GenericDialogFragment {

    public static EmailMadeInGermanyDialog newInstance(Context context) {
        EmailMadeInGermanyDialog dialog = new EmailMadeInGermanyDialog();
        // The strings are resolved with the given context at creation time, so the arguments hold
        // plain text. The null leaves out the negative button.
        dialog.setArguments(getGenericArgsBundle(context.getString(R.string.email_made_in_germany_dialog_title),
                context.getString(R.string.email_made_in_germany_dialog_message),
                context.getString(android.R.string.ok), null, true));
        return dialog;
    }
}
