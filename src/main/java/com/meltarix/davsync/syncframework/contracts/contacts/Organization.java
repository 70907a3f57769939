/*
 * Declares the organization entity (title, company, type) and its Type descriptor. idOf hands back
 * the same ID for every organization, so all organizations share one id. valuesEqual then compares
 * all three fields to tell whether that entry changed.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Entity} representing an organization.
 * <p>
 * There can be only at most one organization entry.
 */
public interface Organization extends Entity<Organization>
{
    String title();


    String company();


    int type();

    /*
    * The {@link Type}.
    */
    static Type<Organization> TYPE = new Type<Organization>()
    {

        @Override
        public Id<Organization> idOf(Organization el)
        {
            return ID;
        }


        @Override
        public boolean valuesEqual(Organization el1, Organization el2)
        {
            // TextUtils.equals counts two nulls as equal, so a company or title unset on both
            // sides matches.
            return TextUtils.equals(el1.company(), el2.company()) && TextUtils.equals(el1.title(), el2.title())
                    && el1.type() == el2.type();
        }


        @Override
        public String toString()
        {
            return "Organization:";
        }
    };

    /**
     * This field stays below TYPE so that TYPE is already set when TypeId is built.
     */
    static Id<Organization> ID = new TypeId<Organization>(Organization.TYPE);
}
