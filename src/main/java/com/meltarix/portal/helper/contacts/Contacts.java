/*
 * Queries the contacts provider for the photo linked to a mail address, and builds the extras that
 * fill in the system's insert-contact screen from a sender string. The photo lookup goes through
 * the email lookup URI and reads a single column. A missing row, a null photo or a refused query
 * all come back as null. The bundle step parses the sender with the shared address wrapper and
 * uses only the first address found.
 */
package com.meltarix.portal.helper.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.AddressWrapper;

import timber.log.Timber;
import javax.inject.Inject;

/**
 * Looks up mail addresses in the device's contacts.
 */
public class Contacts {

    private final Context context;
    private final AddressWrapper addressWrapper;
    @SuppressWarnings("unused")
    private final RxCommandExecutor rxCommandExecutor;

    @Inject
    public Contacts(Context context, AddressWrapper addressWrapper, RxCommandExecutor rxCommandExecutor) {
        this.context = context;
        this.addressWrapper = addressWrapper;
        this.rxCommandExecutor = rxCommandExecutor;
    }

    /**
     * The photo of the contact with this mail address, or null when there is none (or the
     * contacts may not be read).
     */
    public Uri getPhotoUri(String emailAddress) {
        // Uri.encode escapes characters such as @ and /, so the whole address stays a single path
        // segment of the lookup URI.
        final Uri lookup = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI,
                Uri.encode(emailAddress));
        try (Cursor cursor = context.getContentResolver().query(lookup,
                new String[]{ContactsContract.Contacts.PHOTO_URI}, null, null, null)) {
            // Only the first matching row is read. A null cursor, an empty result and a null
            // PHOTO_URI column all fall through to the null return below.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return Uri.parse(cursor.getString(0));
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // A SecurityException comes from the provider when the contacts permission is missing.
            // Both failures are only logged, and the method then returns null.
            Timber.w(e, "Contact photo lookup failed");
        }
        return null;
    }

    /**
     * The extras of an "add contact" screen for a sender: its address ("email") and display name
     * ("name").
     */
    public Bundle createNewContactBundle(String from) {
        final Bundle bundle = new Bundle();
        final Address[] addresses = addressWrapper.parseUnencoded(from);
        // If parsing yields several addresses, only the first one's address and name are put in.
        // With none, the bundle is returned empty.
        if (addresses.length > 0) {
            bundle.putString(ContactsContract.Intents.Insert.EMAIL, addresses[0].getAddress());
            // The name key is left out, rather than set to null, when the first address has no
            // display part.
            if (addresses[0].getPersonal() != null) {
                bundle.putString(ContactsContract.Intents.Insert.NAME, addresses[0].getPersonal());
            }
        }
        return bundle;
    }
}
