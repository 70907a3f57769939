/*
 * Exposes a vCard PHOTO property as a Photo entity. When the property holds a URL, imageData loads
 * the image through the CardDavBackend. PhotoEditor then clips it to a square, fits it within 720
 * by 720 and re-encodes it. Without a usable URL, the inline data is returned. Identity and
 * equality go through the id from Photo.TYPE.idOf(this).
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.Photo;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

import timber.log.Timber;

public final class VCardPhoto implements Photo {

    private final ezvcard.property.Photo photo;
    private final CardDavBackend backend;

    public VCardPhoto(CardDavBackend backend, ezvcard.property.Photo photo) {
        this.photo = photo;
        this.backend = backend;
    }

    @Override
    public Id<Photo> id() {
        return Photo.TYPE.idOf(this);
    }

    @Override
    public URI photoUri() {
        String url = photo.getUrl();
        // A URL that is not a valid URI counts as no URL, so the inline data is used instead.
        try {
            return url == null ? null : URI.create(url);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Invalid photo URL %s", url);
            return null;
        }
    }

    @Override
    public byte[] imageData() {
        URI uri = photoUri();
        if (uri != null) {
            try {
                PhotoEditor editor = new PhotoEditor(backend.photo(uri));
                // The square clip runs before fit, so fit scales the square result.
                editor.clipToSquare();
                editor.fit(720, 720);
                return editor.getCroppedPhotoData(90);
            } catch (ProtocolException | ProtocolError | IOException e) {
                return null;
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException is only logged, and control falls through to the
                // inline data below.
                Timber.e(e, "Could not load photo from %s", photoUri());
            }
        }
        // Reached when there is no usable URL or the remote image was rejected; the property's
        // data is returned as is.
        return photo.getData();
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Entity && id().equals(((Entity<?>) obj).id());
    }
}
