/*
 * Controls, for one content authority, whether an account is synced, and removes that account's
 * local data. Binder implements it in-process with ContentResolver's sync settings. It wipes data
 * by deleting the account's rows from one table as a sync adapter and by dropping the account's
 * stored sync state. The sync services return it when they are bound with ACTION.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import timber.log.Timber;

/**
 * Switches the sync of one authority (calendars or contacts) on and off for an account, and wipes the account's data of
 * that authority. A sync service hands it out when bound with {@link #ACTION}.
 */
public interface SyncSetup extends IInterface
{
    /**
     * This intent action makes a sync service return a SyncSetup instead of its sync adapter
     * binder.
     */
    String ACTION = "com.meltarix.davsync.action.SYNC_SETUP";

    /**
     * The content authority this setup is for.
     */
    String authority();

    /**
     * Whether the authority is synced for the account.
     */
    boolean isSyncEnabled(Account account);

    /**
     * Turns the sync of the authority for the account on (and starts a sync) or off.
     */
    void updateSyncEnabled(Account account, boolean enabled);

    /**
     * Turns the sync off and removes the account's data of the authority, including the sync state.
     */
    void wipe(Account account);


    /**
     * The {@link SyncSetup} of an authority whose data of an account lives in the rows of one table (the calendars, the
     * raw contacts); the provider removes what belongs to them.
     */
    final class Binder extends android.os.Binder implements SyncSetup
    {
        private final Context context;
        private final String authority;
        /**
         * This is the table whose rows are tied to an account. Deleting them lets the provider
         * remove their dependent data.
         */
        private final Uri accountTable;


        public Binder(Context context, String authority, Uri accountTable)
        {
            this.context = context;
            this.authority = authority;
            this.accountTable = accountTable;
        }


        @Override
        public IBinder asBinder()
        {
            // The binder is its own interface, so in-process callers can cast what onBind returns.
            return this;
        }


        @Override
        public String authority()
        {
            return authority;
        }


        @Override
        public boolean isSyncEnabled(Account account)
        {
            // Sync counts as enabled only when the authority is syncable (above 0) and automatic
            // sync is on. A syncable state of -1, meaning unknown, counts as off.
            return ContentResolver.getIsSyncable(account, authority) > 0 && ContentResolver.getSyncAutomatically(account, authority);
        }


        @Override
        public void updateSyncEnabled(Account account, boolean enabled)
        {
            // Both settings change together, so isSyncEnabled reflects exactly the value passed
            // here.
            ContentResolver.setIsSyncable(account, authority, enabled ? 1 : 0);
            ContentResolver.setSyncAutomatically(account, authority, enabled);
            if (enabled)
            {
                // An empty extras bundle asks for an ordinary sync as soon as one is enabled.
                ContentResolver.requestSync(account, authority, new Bundle());
            }
        }


        @Override
        public void wipe(Account account)
        {
            // Sync is switched off before anything is deleted, so the system does not start a new
            // sync for this account afterwards.
            updateSyncEnabled(account, false);
            // The caller_is_syncadapter flag and the account parameters make the provider treat
            // this as a sync adapter call. The rows are then removed outright instead of being
            // marked deleted for upload.
            Uri uri = accountTable.buildUpon()
                    .appendQueryParameter("caller_is_syncadapter", "true")
                    .appendQueryParameter("account_name", account.name)
                    .appendQueryParameter("account_type", account.type)
                    .build();
            // The selection limits the delete to rows of this account name and type. The count is
            // only used for the log line.
            int deleted = context.getContentResolver().delete(uri, "account_name = ? AND account_type = ?", new String[] { account.name, account.type });
            // The sync state key is authority/account type/account name, and removing it makes the
            // next sync start from scratch.
            context.getSharedPreferences("com.meltarix.davsync.syncstate", Context.MODE_PRIVATE).edit()
                    .remove(authority + "/" + account.type + "/" + account.name).apply();
            Timber.i("Wiped %d rows of authority %s", deleted, authority);
        }
    }
}
