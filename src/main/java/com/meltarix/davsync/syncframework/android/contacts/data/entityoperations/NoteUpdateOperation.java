/*
 * Fills a Note data row, putting the note text into the NOTE column. The mime type and the synced
 * hash come from the base class.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Note;

/**
 * Writes a {@link Note} into a Note data row.
 */
public final class NoteUpdateOperation extends AbstractDataRowOperation
{
    private final Note note;


    public NoteUpdateOperation(Row row, Note note)
    {
        super(row, CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        this.note = note;
    }


    @Override
    void fill(ContentValues values)
    {
        values.put(CommonDataKinds.Note.NOTE, note.note());
    }
}
