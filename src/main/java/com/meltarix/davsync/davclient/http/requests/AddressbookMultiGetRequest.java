/*
 * Sends an addressbook-multiget REPORT with depth 1, its body built from the given multiget.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.model.carddav.PropertyAddressbookMultiGet;
import com.meltarix.davsync.davclient.model.webdav.Depth;

/**
 * An addressbook-multiget REPORT request.
 */
public final class AddressbookMultiGetRequest extends DavRequest
{
    public AddressbookMultiGetRequest(PropertyAddressbookMultiGet multiGet)
    {
        super(REPORT, multiGet, Depth.ONE);
    }
}
