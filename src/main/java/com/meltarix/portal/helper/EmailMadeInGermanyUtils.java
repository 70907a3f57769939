/*
 * Controls a one-time dialog for accounts that pass isSupportingEmailMadeInGermany. Whether it has
 * been shown is a single boolean in the chips preferences file, shared by all accounts, which
 * reads true until setFirstTimeRunFalse stores false. Showing the dialog does not clear the flag,
 * so callers must call setFirstTimeRunFalse themselves or the dialog returns on the next check.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ui.dialog.EmailMadeInGermanyDialog;

public class EmailMadeInGermanyUtils {
    private static final String DIALOG_TAG = "EmailMadeInGermanyDialog";

    private EmailMadeInGermanyUtils() { }

    public static boolean isSupportingEmailMadeInGermany(Account account) {
        // A null account counts as unsupported, so every method below does nothing or returns
        // false for it.
        return account != null && (account.isEue() || account.isWEBDE() || account.isGMXNet());
    }

    /**
     * Void variant: shows the dialog when the account is supported and the stored flag is still
     * true.
     */
    public static void isFirstTimeRun(Context context, Account account, FragmentManager fragmentManager){
        if (isSupportingEmailMadeInGermany(account)) {
            SharedPreferences prefs = context.getSharedPreferences(
                    Constants.PREFERENCES_CHIPS, Context.MODE_PRIVATE);
            boolean isFirstTimeRun = prefs.getBoolean(Constants.STORE_CHIPS_FIRST_RUN, true);
            if (isFirstTimeRun) {
                startEmailMadeInGermanyDialog(fragmentManager, context);
            }
        }
    }

    public static boolean isFirstTimeRun(Context context, Account account) {
        if (isSupportingEmailMadeInGermany(account)) {
            SharedPreferences prefs = context.getSharedPreferences(
                    Constants.PREFERENCES_CHIPS, Context.MODE_PRIVATE);
            return prefs.getBoolean(Constants.STORE_CHIPS_FIRST_RUN, true);
        }

        return false;
    }

    public static void setFirstTimeRunFalse(Context context, Account account) {
        if (isSupportingEmailMadeInGermany(account)) {
            SharedPreferences prefs = context.getSharedPreferences(
                    Constants.PREFERENCES_CHIPS, Context.MODE_PRIVATE);
            prefs.edit().putBoolean(Constants.STORE_CHIPS_FIRST_RUN, false).apply();
        }
    }

    private static void startEmailMadeInGermanyDialog(FragmentManager fragmentManager, Context context) {
        // Looking up the tag first keeps a second copy from being shown while the dialog is
        // already attached.
        EmailMadeInGermanyDialog dialog = (EmailMadeInGermanyDialog) fragmentManager.
                findFragmentByTag(DIALOG_TAG);
        if (dialog == null) {
            dialog = EmailMadeInGermanyDialog.newInstance(context);
            dialog.show(fragmentManager, DIALOG_TAG);
        }
    }

    public static void hideEmailMadeInGermanyDialog(FragmentManager fragmentManager) {
        EmailMadeInGermanyDialog dialog = (EmailMadeInGermanyDialog) fragmentManager.
                findFragmentByTag(DIALOG_TAG);
        if (dialog != null) {
            // Dismisses only a dialog that exists and is not hidden.
            if (!dialog.isHidden()) {
                dialog.dismiss();
            }
        }
    }
}
