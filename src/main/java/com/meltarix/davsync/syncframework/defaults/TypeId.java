/*
 * Identifies an element by its type alone, so all TypeIds of one type name the same element.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Id} that consists of the {@link Type} alone. Use it for elements of which a directory holds at most one.
 */
public final class TypeId<T> implements Id<T>
{
    private final Type<T> type;


    public TypeId(Type<T> type)
    {
        this.type = type;
    }


    @Override
    public Type<T> type()
    {
        return type;
    }


    @Override
    public HashId hashId()
    {
        // The hash input is the fixed prefix, the type's string form and one empty value. As a
        // result, the hash changes only when the type's toString changes.
        return new Sha1Id("TypeId:", type, "");
    }


    @Override
    public int hashCode()
    {
        return type.hashCode();
    }


    @Override
    public boolean equals(Object o)
    {
        // Equality holds only with another TypeId of an equal type. It is consistent with
        // hashCode, which also uses only the type.
        return o instanceof TypeId && type.equals(((TypeId<?>) o).type);
    }


    @Override
    public String toString()
    {
        return type.toString();
    }
}
