/*
 * Declares the nickname entity and its Type. idOf always returns the one shared ID, so a contact
 * holds at most one nickname entity, and putting another replaces it. Values compare by nickname
 * text with null-safe equality.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Entity} representing the nickname of a contact.
 * <p>
 * There can be only at most one nickname record (vCard's NICKNAME carries all nicknames of a contact).
 */
public interface Nickname extends Entity<Nickname>
{
    /**
     * The nickname.
     *
     * @return The nickname, may be null.
     */
    String nickname();

    /*
     * The {@link Type}.
     */
    static Type<Nickname> TYPE = new Type<Nickname>()
    {
        @Override
        public Id<Nickname> idOf(Nickname el)
        {
            // The value is ignored, so every nickname gets the same id.
            return ID;
        }


        @Override
        public boolean valuesEqual(Nickname el1, Nickname el2)
        {
            // TextUtils.equals treats two nulls as equal. A null and an empty string differ.
            return TextUtils.equals(el1.nickname(), el2.nickname());
        }


        @Override
        public String toString()
        {
            // This is a fixed label for the type, not the nickname itself.
            return "Nickname:";
        }
    };

    /**
     * The {@link Id} of the only nickname record.
     */
    static Id<Nickname> ID = new TypeId<Nickname>(Nickname.TYPE);
}
