/*
 * Reads and writes sender identities in the mail content provider; each row belongs to an account
 * id and holds a display name, address, signature and default-sender and default-receiver flags.
 * Writes go through addIdentity or through account-wide update and delete calls filtered by
 * account_id. Methods returning a Cursor leave closing to the caller, while the count and address
 * lookups close their own cursor. extractAndPersistIdentities builds two identity rows from an
 * Account by calling addIdentity twice.
 */
package com.meltarix.portal.database.providers.clients;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.helper.DateFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class IdentitiesProviderClient {

    private final Context context;
    private final ContentResolver contentResolver;
    /**
     * Returned by getAccountIdForEmailAddress when no identity row has the address.
     */
    private static final long INVALID_ACCOUNT_ID = -42;

    public IdentitiesProviderClient(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * restIdentityId is stored in the uri column and identityName in personal; returns the
     * provider's URI for the new row.
     */
    public Uri addIdentity(long accountId, String restIdentityId, String identityName, String identityType,
                           String emailAddress, String signatureText, boolean usePgp, boolean defaultSenderAddress,
            boolean defaultReceiverAddress, String entryDate, boolean deletable) {

        final ContentValues values = new ContentValues();

        values.put("uri", restIdentityId);
        values.put("account_id", accountId);
        values.put("personal", identityName);
        values.put("type", identityType);
        values.put("email", emailAddress);
        values.put("pgpEnabled", usePgp);
        values.put("defaultReceiverAddress", defaultReceiverAddress);
        values.put("defaultSenderAddress", defaultSenderAddress);
        values.put("signature", signatureText);
        values.put("entryDate", entryDate);
        values.put("deletable", deletable);

        return contentResolver.insert(MailProvider.getIdentitiesUri(context), values);
    }

    /**
     * Replaces the signature on every identity of the account in a single update.
     */
    public void updateSignatureForAllAccountIdentities(long accountId, String signature) {
        final ContentValues values = new ContentValues(1);
        values.put("signature", signature);
        contentResolver.update(MailProvider.getIdentitiesUri(context), values, "account_id = ?",
                new String[] {String.valueOf(accountId)});
    }

    public void removeIdentitiesForAccount(long accountId) {
        contentResolver.delete(MailProvider.getIdentitiesUri(context), "account_id = ?",
                new String[]{String.valueOf(accountId)});
    }

    public int getIdentityCountForAccount(long accountId) {
        Cursor cursor = null;
        int count = 0;

        try {
            String selection = "account_id = ?";
            String[] selectionArgs = {String.valueOf(accountId)};
            // Projects count(*), so column 0 of the single row is the total; it stays 0 for a null
            // or empty cursor.
            cursor = contentResolver.query(MailProvider.getIdentitiesUri(context), new String[]{"count(*) AS count"},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return count;
    }

    public Cursor getAllIdentities() {

        final Uri allIdentitiesUri = MailProvider.getIdentitiesUri(context);

        // Rows are grouped by account, and within each account the default sender identity comes
        // first.
        return contentResolver.query(allIdentitiesUri,
                null,
                null,
                null,
                "account_id ASC, defaultSenderAddress DESC");
    }

    /**
     * Returns the identities of an account, limited to the given e-mail addresses (compared
     * case-insensitively) if any are given.
     */
    public Cursor getAllIdentitiesForAccount(long accountId, Set<String> lowerCaseEmails) {
        final Uri allIdentitiesForAccountUri = MailProvider.getIdentitiesUri(context);

        String selection;
        String[] selectionArgs;

        // An empty or null set falls through to the plain account filter and returns every
        // identity of the account.
        if (lowerCaseEmails != null && lowerCaseEmails.size() >= 1) {

            final List<String> selectionArgsList = new ArrayList<>();

            selectionArgsList.add(String.valueOf(accountId));

            StringBuilder sb = new StringBuilder();

            sb.append("account_id").append(" = ?").append(" AND (");

            for (String email : lowerCaseEmails) {
                sb.append("email").append(" = ?").append(" COLLATE NOCASE OR ");
                // Lower-casing with Locale.US keeps the argument independent of the device locale,
                // and COLLATE NOCASE makes the comparison ignore ASCII case.
                selectionArgsList.add(email.toLowerCase(Locale.US));
            }

            // drop the trailing "OR "
            sb.setLength(sb.length() - 3);
            // With two addresses the selection reads "account_id = ? AND (email = ? COLLATE NOCASE
            // OR email = ? COLLATE NOCASE )", with the account id first and then the addresses in
            // the set's iteration order, which lines up because both are built in the same loop.
            sb.append(")");

            selectionArgs = selectionArgsList.toArray(new String[selectionArgsList.size()]);
            selection = sb.toString();
        } else {
            selection = "account_id = ?";
            selectionArgs = new String[]{String.valueOf(accountId)};
        }

        return contentResolver.query(allIdentitiesForAccountUri,
                null,
                selection,
                selectionArgs,
                "defaultSenderAddress DESC");
    }

    /**
     * Extracts and persists identities for the given account.
     */
    public void extractAndPersistIdentities(Account account, long portalAccountId) {
        DateFormatter dateFormatter = new DateFormatter();
        final String restIdentityId = "REST";
        final String identityType = "REST";
        // Both rows get the same ISO 8601 timestamp with time zone, taken once here.
        String entryDate = dateFormatter.getCurrentTimeFormattedISO8601WithTimeZone();

        final String identityPersonal = account.getName();
        final String identityAddress = account.getEmail();
        final String identitySignature = account.getSignature();
        final boolean usePgp = false;
        final boolean defaultSenderAddress = false;
        final boolean defaultReceiverAddress = false;

        final boolean deletable = true;

        // First row carries the account's name as the personal name; both rows are deletable and
        // are neither default sender nor default receiver.
        addIdentity(portalAccountId,
                restIdentityId,
                identityPersonal,
                identityType,
                identityAddress,
                identitySignature,
                usePgp,
                defaultSenderAddress,
                defaultReceiverAddress,
                entryDate,
                deletable);

        // Second row repeats the address and signature but stores a null personal name.
        addIdentity(portalAccountId,
                restIdentityId,
                null,
                identityType,
                identityAddress,
                identitySignature,
                usePgp,
                defaultSenderAddress,
                defaultReceiverAddress,
                entryDate,
                deletable);
    }

    /**
     * Upper-cases both the column and the argument, so matching ignores case; emailAddress must
     * not be null. Sorting by account_id ASC means the smallest account id wins when several
     * accounts share the address.
     */
    public long getAccountIdForEmailAddress(String emailAddress) {
        final Uri allIdentitiesUri = MailProvider.getIdentitiesUri(context);

        String selection = "upper(email) = ?";
        String[] selectionArgs = {emailAddress.toUpperCase(Locale.US)};
        String sortOrder = "account_id ASC, defaultSenderAddress DESC";

        try (Cursor cursor = contentResolver.query(allIdentitiesUri, null, selection, selectionArgs, sortOrder)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("account_id"));
            }
        }

        return INVALID_ACCOUNT_ID;
    }
}
