/*
 * Reads and writes rows of the account table behind MailProvider through the app's
 * ContentResolver: lookups by uid or numeric id, inserts, deletes, and the PGP and brand columns.
 * Each flag has a setter that updates the single-account URI, and a reader that loads the row
 * through getAccount(long), compares the column on the first row with 1 and closes the cursor. A
 * missing row, or the -100 id, makes every reader return false. Methods that return a Cursor leave
 * closing it to the caller.
 */
package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.injection.ComponentProvider;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class AccountProviderClient {

    private final Context context;
    /**
     * Taken once from the context in the constructor; the context itself is kept because every
     * MailProvider URI is built from it.
     */
    private final ContentResolver contentResolver;

    public AccountProviderClient(final Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    /**
     * Matches every row whose uid column equals the argument. The cursor may be null, as
     * ContentResolver.query allows.
     */
    public Cursor getAccount(final String uid) {
        return contentResolver.query(MailProvider.getAccountUri(context), null, "uid=?",
                new String[]{uid}, null);
    }

    /**
     * Gets the account with the specified ID.
     *
     * @param identifier the ID of the account to return
     * @return the account cursor, or null for the "no account" id (-100)
     */
    public Cursor getAccount(final long identifier) {
        if (identifier == -100L) {
            return null;
        }
        // The id travels in the URI, so no selection is needed.
        Uri uri = MailProvider.getSingleAccountUri(context, identifier);
        return contentResolver.query(uri, null, null, null, null);
    }

    public Uri addAccount(final String uid, final String name) {
        // Uses brand 4 when none is given.
        return addAccount(uid, name, 4);
    }

    public Uri addAccount(final String uid, final String name, final int brand) {
        final ContentValues cv = new ContentValues();

        cv.put("uid", uid);
        cv.put("name", name);
        cv.put("brand", brand);
        // The description starts as a copy of the name.
        cv.put("description", name);
        return contentResolver.insert(MailProvider.getAccountUri(context), cv);
    }

    /**
     * Returns how many rows with this uid were deleted.
     */
    public int removeAccount(final String uid) {
        return contentResolver.delete(MailProvider.getAccountUri(context), "uid=?",
                new String[]{uid});
    }

    /**
     * Deletes the account together with its stored mail bodies.
     *
     * @param accountId
     *         id of the account to delete.
     */
    public int removeAccount(final long accountId) {

        File accountBodyStoreDir = BodyFileHelper.getBodyDirectory(
                ComponentProvider.getApplicationComponent().getApplicationContext(), accountId);
        // deleteQuietly ignores a missing directory and swallows errors, so the row delete on the
        // next line still runs even if the files stay behind.
        FileUtils.deleteQuietly(accountBodyStoreDir);
        return contentResolver.delete(MailProvider.getSingleAccountUri(context, accountId), null, null);
    }

    /**
     * Only rows are deleted here; unlike removeAccount(long), no body directories are removed.
     */
    public int removeAllAccounts() {
        return contentResolver.delete(MailProvider.getAccountUri(context), null, null);
    }

    public Cursor getAllAccounts() {
        return contentResolver.query(MailProvider.getAccountUri(context), null, null, null, null);
    }

    public int setAccountPGPEnabled(final long accountId, final boolean enabled) {
        final Uri accountUri = MailProvider.getSingleAccountUri(context, accountId);
        final ContentValues cv = new ContentValues();
        // The boolean is stored in the column, and the readers below count only the value 1 as
        // true.
        cv.put("pgpenabled", enabled);

        return contentResolver.update(accountUri, cv, null, null);
    }

    public boolean isAccountPGPEnabled(final long accountId) {
        boolean result = false;
        Cursor accountdata = null;
        try {
            accountdata = getAccount(accountId);
            // With no row, for example for id -100 where getAccount returns null, result stays
            // false.
            if (accountdata != null && accountdata.moveToFirst()) {
                result = accountdata.getLong(accountdata.getColumnIndex("pgpenabled")) == 1L;
            }
        } finally {
            // Closing in finally releases the cursor even if reading the column throws.
            Io.closeQuietly(accountdata);
        }
        return result;
    }

    public int setAccountPGPPossible(final long accountId, final boolean possible) {
        Uri accountUri = MailProvider.getSingleAccountUri(context, accountId);
        ContentValues cv = new ContentValues();
        cv.put("pgppossible", possible);

        return contentResolver.update(accountUri, cv, null, null);
    }

    public boolean isPGPSetupPossible(final long accountId) {
        boolean result = false;
        Cursor accountdata = null;
        try {
            accountdata = getAccount(accountId);
            if (accountdata != null && accountdata.moveToFirst()) {
                // The same pattern as isAccountPGPEnabled, but the column is read as an int.
                result = accountdata.getInt(accountdata.getColumnIndex("pgppossible"))
                        == 1;
            }
        } finally {
            Io.closeQuietly(accountdata);
        }
        return result;
    }

    public int setAccountPGPKeySyncEnabled(final long accountId, final boolean enabled) {
        Uri accountUri = MailProvider.getSingleAccountUri(context, accountId);
        ContentValues cv = new ContentValues();
        cv.put("pgpkeysync", enabled);

        return contentResolver.update(accountUri, cv, null, null);
    }

    public boolean isPGPKeySyncEnabled(final long accountId) {
        boolean result = false;
        Cursor accountdata = null;
        try {
            accountdata = getAccount(accountId);
            if (accountdata != null && accountdata.moveToFirst()) {
                result = accountdata.getInt(accountdata.getColumnIndex("pgpkeysync"))
                        == 1;
            }
        } finally {
            Io.closeQuietly(accountdata);
        }
        return result;
    }

    public boolean subfoldersSupported(long identifier) {
        boolean result = false;
        Cursor accountData = null;
        try {
            accountData = getAccount(identifier);
            // An unknown account or the -100 id leaves result false, so subfolders count as
            // unsupported.
            if (accountData != null && accountData.moveToFirst()) {
                // brand 1 has no subfolder support
                result = accountData.getInt(accountData.getColumnIndex("brand"))
                    != 1;
            }
        } finally {
            Io.closeQuietly(accountData);
        }
        return result;
    }
}
