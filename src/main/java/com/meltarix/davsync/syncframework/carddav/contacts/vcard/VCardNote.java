/*
 * Wraps an ez-vcard NOTE property as a Note entity, returning its text unchanged. hashCode and
 * equals both delegate to the id from TYPE.idOf(this).
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Note;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

public final class VCardNote implements Note {

    private final ezvcard.property.Note note;

    public VCardNote(ezvcard.property.Note note) {
        this.note = note;
    }

    @Override
    public Id<Note> id() {
        return TYPE.idOf(this);
    }

    @Override
    public String note() {
        return note.getValue();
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
