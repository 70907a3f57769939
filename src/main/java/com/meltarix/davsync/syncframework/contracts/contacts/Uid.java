package com.meltarix.davsync.syncframework.contracts.contacts;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Entity} representing a uid record.
 * <p>
 * There can be only at most one uid record.
 */
public interface Uid extends Entity<Uid>
{
    /**
     * The uid.
     * 
     * @return The uid.
     */
    String uid();

    /*
     * The {@link Type}.
     */
    static Type<Uid> TYPE = new Type<Uid>()
    {

        // Single fixed id, so at most one uid record per contact.
        @Override
        public Id<Uid> idOf(Uid el)
        {
            return ID;
        }


        @Override
        public boolean valuesEqual(Uid el1, Uid el2)
        {
            // Null-safe; two missing uids count as equal.
            return TextUtils.equals(el1.uid(), el2.uid());
        }


        @Override
        public String toString()
        {
            return "UID:";
        }
    };

    /**
     * The {@link Id}.
     * <p>
     * There can be only at most one uid entry.
     */
    static Id<Uid> ID = new TypeId<Uid>(Uid.TYPE);
}
