/*
 * Declares the note entity and its Type. idOf always returns the one shared ID, so a contact holds
 * at most one note, and putting another replaces it. Values compare by note text with null-safe
 * equality.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Entity} representing the note of a contact.
 * <p>
 * There can be only at most one note record.
 */
public interface Note extends Entity<Note>
{
    /**
     * The note text.
     *
     * @return The note, may be null.
     */
    String note();

    /*
     * The {@link Type}.
     */
    static Type<Note> TYPE = new Type<Note>()
    {
        @Override
        public Id<Note> idOf(Note el)
        {
            // The value is ignored, so every note gets the same id.
            return ID;
        }


        @Override
        public boolean valuesEqual(Note el1, Note el2)
        {
            // TextUtils.equals treats two nulls as equal. A null and an empty string differ.
            return TextUtils.equals(el1.note(), el2.note());
        }


        @Override
        public String toString()
        {
            return "Note:";
        }
    };

    /**
     * The {@link Id} of the only note record.
     */
    static Id<Note> ID = new TypeId<Note>(Note.TYPE);
}
