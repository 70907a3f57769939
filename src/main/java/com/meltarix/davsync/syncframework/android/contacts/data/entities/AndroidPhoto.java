/*
 * A view of a contact photo row with two sources. photoUri reads a URI kept in the row's
 * data_sync1 column. imageData opens the provider's PHOTO_URI through the client and reads the
 * image bytes, so every call to imageData goes to the provider.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.contacts.Photo;
import com.meltarix.davsync.syncframework.model.Id;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import timber.log.Timber;

public final class AndroidPhoto extends AbstractAndroidEntity<Photo> implements Photo {

    private final ContentProviderClient client;

    public AndroidPhoto(ContentValues values, ContentProviderClient client) {
        super(values, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        this.client = client;
    }

    /**
     * Reads the raw "data_sync1" column. An empty or missing value gives null. URI.create throws
     * IllegalArgumentException for a malformed string, and nothing catches it here.
     */
    @Override
    public URI photoUri() {
        final String str = values.getAsString("data_sync1");

        return TextUtils.isEmpty(str) ? null : URI.create(str);
    }

    /**
     * Returns an empty array when there is no PHOTO_URI, when openAssetFile returns null, or when
     * a RemoteException, IOException or IllegalArgumentException occurs; each failure is logged.
     * Callers cannot tell "no photo" from "failed" by the result.
     */
    @Override
    public byte[] imageData() {
        // the image data is read from the photo uri
        try {
            final String str = values.getAsString(ContactsContract.CommonDataKinds.Photo.PHOTO_URI);

            if (TextUtils.isEmpty(str)) {
                return new byte[0];
            }

            // Opens the file in read-only mode "r" through the same client that produced the row.
            final AssetFileDescriptor fd = client.openAssetFile(Uri.parse(str), "r");

            if (fd != null) {
                InputStream stream = null;
                try {
                    stream = fd.createInputStream();
                    // Reads the stream to its end into one array; the finally block closes the
                    // stream whether or not reading succeeds.
                    return IOUtils.toByteArray(stream);
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                }
            }

            return new byte[0];
        } catch (RemoteException | IOException e) {
            Timber.e(e, "Unable to load contact photo.");
            return new byte[0];
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Seems like we got an illegal url");
            return new byte[0];
        }

    }

    @Override
    public Id<Photo> id() {
        return Photo.TYPE.idOf(this);
    }
}
