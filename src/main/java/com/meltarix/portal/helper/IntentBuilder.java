/*
 * Builds Intents that open the compose screen or the host screen, filling in the extras those
 * screens read. continueDraft and sharePublicKey target MailComposeActivity with an action string
 * and the account's uuid under "account". createIntentOpenFromIntentOrWidget targets HostActivity
 * with account and folder ids. Only continueDraft can return null.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.compose.MailComposeActivity;

public class IntentBuilder {

    private IntentBuilder() {
    }

    public static Intent continueDraft(Context context, long messageId)
    {
        // Looks up the draft's account_uid. When the mail has no row, null is returned instead of
        // an intent, so callers must check for it. The cursor is closed in finally even if reading
        // it throws.
        Cursor attrCusror = null;
        Intent draftDupIntent = null;
        try {
            attrCusror = ComponentProvider.getApplicationComponent().getMailProviderClient()
                    .getMailExtended(messageId, new String[]{"account_uid"});

            if(attrCusror != null && attrCusror.moveToFirst())
            {
                draftDupIntent = new Intent(context, MailComposeActivity.class);
                draftDupIntent.setAction("draft");
                draftDupIntent.putExtra("account", attrCusror.getString(attrCusror.getColumnIndex("account_uid")));
                draftDupIntent.putExtra("mail_id", messageId);
            }
        }
        finally {
            Io.closeQuietly(attrCusror);
        }
        return draftDupIntent;
    }

    public static Intent sharePublicKey(Context context, Account account) {
        Intent shareKeyIntent = new Intent(context, MailComposeActivity.class);
        shareKeyIntent.setAction("share_publickey");
        // A null account falls back to the first configured account, which requires at least one
        // to exist, or the array access throws.
        if(account == null) {
            account = ComponentProvider.getApplicationComponent().getPreferences().getAccounts()[0];
        }
        shareKeyIntent.putExtra("account",account.getUuid());
        return shareKeyIntent;
    }

    public static Intent createIntentOpenFromIntentOrWidget(Context context, long accountId, long folderId, boolean fromNotification) {
        Intent intent = new Intent(Intent.ACTION_VIEW, null, context, HostActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing HostActivity to the front and hands it this
        // intent through onNewIntent, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("MailListFragment.AccountId", accountId);
                intent.putExtra("MailListFragment.FolderId", folderId);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("FROM_NOTIFICATION", fromNotification);
        return intent;
    }
}
