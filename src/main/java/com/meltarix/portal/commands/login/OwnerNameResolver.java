/*
 * Picks a display name for a new account's owner. It uses the name from the device owner's own
 * contact profile when contacts may be read and that name is not itself an email address;
 * otherwise it returns the given email. Dependencies are filled from the application component in
 * the constructor, so an instance can be made with new.
 */
package com.meltarix.portal.commands.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.validation.EmailAddressValidator;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Utility class to resolve an owner name.
 */
public class OwnerNameResolver {

    @Inject
    Context context;
    @Inject
    Preferences preferences;

    public OwnerNameResolver() {
        // Injection runs before anything else, so context is set by the time getOwnerName can be
        // called.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public String getOwnerName(final String email) {

        String resolvedName = null;

        // Without READ_CONTACTS the query is skipped entirely and the email is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            Cursor nameCursor = null;
            try {
                nameCursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
                if (nameCursor != null && nameCursor.moveToFirst()) {
                    final String name = nameCursor.getString(
                            nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // A profile name that is just an address adds nothing over the email fallback,
                    // so it is dropped.
                    if (!EmailAddressValidator.isValidAddressOnly(name)) {
                        Timber.i("Name from contacts: %s", name);
                        resolvedName = name;
                    }
                }
            } catch (final Exception e) {
                // Any failure while querying or reading the profile falls back to the email
                // instead of breaking account setup.
                Timber.e(e, "Could not get owner name, using default account name");
            } finally {
                // The cursor is closed on every path, including after a failed read.
                Io.closeQuietly(nameCursor);
            }
        }
        final String finalName = resolvedName != null ? resolvedName : email;
        Timber.i("Final Owner Name: %s", finalName);

        return finalName;
    }

}
