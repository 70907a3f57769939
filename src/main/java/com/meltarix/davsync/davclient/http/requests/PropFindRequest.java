/*
 * Passes PROPFIND, the propfind body and the depth to DavRequest, and adds no behaviour of its
 * own.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.PropertyPropFind;

/**
 * A PROPFIND request.
 */
public final class PropFindRequest extends DavRequest
{
    public PropFindRequest(PropertyPropFind propFind, Depth depth)
    {
        super(PROPFIND, propFind, depth);
    }
}
