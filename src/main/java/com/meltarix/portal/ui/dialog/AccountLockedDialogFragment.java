/*
 * Builds the locked-account dialog by packing its title, message and a single OK label into the
 * argument bundle of the shared dialog base.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;

import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;

import de.web.mobile.android.mail.R;

/**
 * Tells the user that the provider has locked the account and it cannot be used until it is
 * unlocked on the provider's web site.
 */
public class AccountLockedDialogFragment extends GenericDialogFragment {

    public static AccountLockedDialogFragment newInstance(int brand, Context context) {
        AccountLockedDialogFragment fragment = new AccountLockedDialogFragment();
        // The message gets the branded app name inserted as a format argument. The null leaves out
        // a second button, and the final true is passed to the base as it is.
        fragment.setArguments(getGenericArgsBundle(context.getString(R.string.account_locked_dialog_title),
                context.getString(R.string.account_locked_dialog_message, context.getString(R.string.branded_app_name)),
                context.getString(android.R.string.ok), null, true));
        return fragment;
    }
}
