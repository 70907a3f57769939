/*
 * Declares the addressbook directory contract and a Type descriptor for it. That descriptor only
 * supplies a label: asking it for an element id or a value comparison throws
 * UnsupportedOperationException. ID is built from TYPE alone.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A {@link Directory} representing an addressbook.
 */
public interface Addressbook extends Directory<Addressbook>
{

    static Type<Addressbook> TYPE = new Type<Addressbook>()
    {

        @Override
        public Id<Addressbook> idOf(Addressbook el)
        {
            // Addressbooks get no per-element id here; callers must use the ID constant instead.
            throw new UnsupportedOperationException("Addressbook Type doesn't support idOf");
        }

        @Override
        public boolean valuesEqual(Addressbook el1, Addressbook el2)
        {
            throw new UnsupportedOperationException("Addressbook Type doesn't support equal");
        }

        @Override
        public String toString()
        {
            return "Addressbook:";
        }

    };

    /**
     * This field must stay below TYPE, because interface fields initialize in textual order and
     * TYPE would otherwise still be null.
     */
    static Id<Addressbook> ID = new TypeId<Addressbook>(TYPE);
}
