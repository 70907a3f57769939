/*
 * Base for entities built over the ContentValues of one contacts data row. The mime type is used
 * only by toString.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;

import com.meltarix.davsync.syncframework.model.Entity;

/**
 * Base of the entities that are views over a contacts data row of one mime type. Entities are equal if their ids are.
 */
public abstract class AbstractAndroidEntity<T> implements Entity<T>
{
    protected final ContentValues values;
    private final String mimeType;


    protected AbstractAndroidEntity(ContentValues values, String mimeType)
    {
        this.values = values;
        this.mimeType = mimeType;
    }


    @Override
    public final int hashCode()
    {
        return id().hashCode();
    }


    @Override
    public final boolean equals(Object obj)
    {
        // Equality goes by id alone and accepts any Entity, so entities with equal ids but
        // different values are equal. hashCode agrees with this because it also uses id().
        return obj instanceof Entity && id().equals(((Entity<?>) obj).id());
    }


    @Override
    public String toString()
    {
        return String.format("%s %s", mimeType, id());
    }
}
