package com.meltarix.portal.ui.compose;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract.CommonDataKinds.Email;

import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.chips.QueryExtender;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.helper.EmailReceiverUtils;

import timber.log.Timber;

/**
 * Extends a recipient search on the system's address book with known receivers.
 *
 * <p>The extender adds also information about which result might have a public key in the PGP key store and if the
 * email address is from a trusted domain.
 *
 * @see KnownReceiversRepo
 * @see EmailReceiverUtils#isMailDomainTrusted(String, Account)
 * @see PGPProviderClient#isPublicKeyInKeyring
 */
class RecipientQueryExtender extends QueryExtender {

    private final Context context;
    private final Account account;
    private final KnownReceiversRepo knownReceiversRepo;

    /**
     * @param context           The context used for the PGP keyring lookup.
     * @param account           The account of the current user.
     * @param knownReceiversRepo A {@link KnownReceiversRepo} instance for obtaining known receivers.
     */
    public RecipientQueryExtender(
            final Context context,
            final Account account,
            final KnownReceiversRepo knownReceiversRepo
    ) {
        this.context = context;
        this.account = account;
        this.knownReceiversRepo = knownReceiversRepo;
    }

    /**
     * Returns null when the input cursor is null. Otherwise it always returns a new MatrixCursor
     * and always closes the input cursor. If merging or reading fails, the error is logged and the
     * rows copied so far are returned, which may be none.
     */
    @Override
    @SuppressWarnings({"magicnumber", "deprecation"})
    public Cursor extendCursor(final Cursor cursor, final String constraint, final CharSequence query) {

        final Cursor resultCursor;
        if (cursor != null) {
            final MatrixCursor extendedCursor;
            // 10 is only the starting row capacity. MatrixCursor grows past it.
            extendedCursor = new MatrixCursor(PROJECTION, 10);
            resultCursor = extendedCursor;

            try {
                // The merged cursor is expected to provide the eight address-book columns at
                // indices 0 to 7, in the order processCursorRow reads them.
                final Cursor filteredCursor = knownReceiversRepo.mergeContactsAndKnownReceivers(cursor, Email.DATA, (String) query);
                while (filteredCursor.moveToNext()) {
                    final Object[] row = processCursorRow(filteredCursor);
                    extendedCursor.addRow(row);
                }
            } catch (Exception e) {
                Timber.e(e, "Cannot add known receivers to address-book query");
            } finally {
                // Closed in finally, so the caller's cursor is released even when the merge or a
                // row read throws.
                cursor.close();
            }
        } else {
            resultCursor = null;
        }

        return resultCursor;
    }

    /**
     * Builds one output row: the eight source columns copied in order, followed by the PGP flag
     * and the trusted-domain flag, both as 0 or 1. This must stay aligned with PROJECTION.
     */
    private Object[] processCursorRow(final Cursor cursor) {
        final String displayName   = cursor.getString(0);
        final String emailAddress  = cursor.getString(1);
        final int    type          = cursor.getInt(2);
        final String label         = cursor.getString(3);
        final long   contactId     = cursor.getLong(4);
        final long   dataId        = cursor.getLong(5);
        final String thumbnailPath = cursor.getString(6);
        final int    isSuperPrimary= cursor.getInt(7);
        final int    hasPublicKey  = isPgpEmail(emailAddress);
        final int    isTrusted     = isTrustedEmail(emailAddress);

        return new Object[]{displayName, emailAddress, type, label, contactId, dataId, thumbnailPath, isSuperPrimary, hasPublicKey, isTrusted};
    }

    private int isTrustedEmail(final String email) {
        return EmailReceiverUtils.isMailDomainTrusted(email, account) ? 1 : 0;
    }

    /**
     * Gives 0 when there is no account, without looking up the keyring.
     */
    private int isPgpEmail(final String email) {
        return account != null && PGPProviderClient.isPublicKeyInKeyring(context, email, account.getId()) ? 1 : 0;
    }
}
