/*
 * Fills a Photo data row with the image bytes and the photo URI text. The base class adds the mime
 * type and the synced hash.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Photo;

/**
 * Writes a {@link Photo} into a Photo data row: the image in PHOTO, the remote URI (if any) in the sync column
 * data_sync1.
 */
public final class PhotoUpdateOperation extends AbstractDataRowOperation
{
    private final Photo photo;


    public PhotoUpdateOperation(Row row, Photo photo)
    {
        super(row, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        this.photo = photo;
    }


    @Override
    void fill(ContentValues values)
    {
        values.put(CommonDataKinds.Photo.PHOTO, photo.imageData());
        // The column is named by its literal text. A null URI stores null, and otherwise its
        // string form is stored, which the hash then covers.
        values.put("data_sync1", photo.photoUri() == null ? null : photo.photoUri().toString());
    }
}
