/*
 * Declares the contact directory contract and a Type descriptor for it that only yields the
 * "Contact:" label. Asking it for an id or a value comparison throws
 * UnsupportedOperationException.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

public interface Contact extends Directory<Contact>
{
    /**
     * Unlike Addressbook, no ID constant is built from this TYPE.
     */
    static Type<Contact> TYPE = new Type<Contact>()
    {

        @Override
        public Id<Contact> idOf(Contact el)
        {
            throw new UnsupportedOperationException("Contact Type doesn't support idOf");
        }


        @Override
        public boolean valuesEqual(Contact el1, Contact el2)
        {
            throw new UnsupportedOperationException("Contact Type doesn't support equal");
        }


        @Override
        public String toString()
        {
            return "Contact:";
        }
    };
}
