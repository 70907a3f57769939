/*
 * Converts header values as plain strings: parsing trims surrounding whitespace, and serialising
 * returns the value unchanged but rejects null with an IllegalArgumentException.
 */
package com.meltarix.davsync.davclient.http.headers;

import org.dmfs.httpessentials.typedentity.EntityConverter;

public final class PlainStringHeaderConverter implements EntityConverter<String>
{

    @Override
    public String value(String serialised)
    {
        return serialised.trim();
    }


    @Override
    public String valueString(String value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("header values must not be null.");
        }
        return value;
    }

}
