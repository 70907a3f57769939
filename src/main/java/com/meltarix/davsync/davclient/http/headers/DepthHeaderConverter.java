/*
 * Turns a Depth value into header text through its toString; reading a header back into a Depth is
 * not supported and always throws.
 */
package com.meltarix.davsync.davclient.http.headers;

import com.meltarix.davsync.davclient.model.webdav.Depth;

import org.dmfs.httpessentials.typedentity.EntityConverter;

public final class DepthHeaderConverter implements EntityConverter<Depth>
{

    @Override
    public Depth value(String serialised)
    {
        throw new UnsupportedOperationException("parsing header values is not supported.");
    }


    @Override
    public String valueString(Depth value)
    {
        return value.toString();
    }

}
