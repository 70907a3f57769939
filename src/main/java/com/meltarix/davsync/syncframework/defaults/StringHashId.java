/*
 * Wraps a HashId's text, such as one read back from storage, so it can be compared with freshly
 * computed HashIds by string value alone.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;

/**
 * A {@link HashId} with a given string value, e.g. one that was stored earlier. Equal to any {@link HashId} with the
 * same string value.
 */
public final class StringHashId implements HashId
{
    private final String value;


    public StringHashId(HashId hashId)
    {
        // The hash is turned into text once, at construction. For a Sha1Id, this is the point
        // where the digest is computed.
        this(hashId.toString());
    }


    public StringHashId(String value)
    {
        this.value = value;
    }


    @Override
    public String toString()
    {
        return value;
    }


    @Override
    public boolean equals(Object o)
    {
        // Equality holds with any HashId whose toString matches, which makes it symmetric with
        // Sha1Id.equals.
        return o instanceof HashId && value.equals(o.toString());
    }


    @Override
    public int hashCode()
    {
        return value.hashCode();
    }
}
