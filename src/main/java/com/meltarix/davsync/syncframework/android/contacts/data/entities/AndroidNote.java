/*
 * A read-only view of a note row, exposing its NOTE text.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Note;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidNote extends AbstractAndroidEntity<Note> implements Note {

    public AndroidNote(ContentValues values) {
        super(values, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
    }

    @Override
    public String note() {
        return values.getAsString(ContactsContract.CommonDataKinds.Note.NOTE);
    }

    @Override
    public Id<Note> id() {
        return Note.TYPE.idOf(this);
    }
}
