package com.meltarix.davsync.davclient.model.webdav;

/**
 * The DAV:multistatus element. Its responses are read one by one by a {@link MultistatusReader}, so the element itself
 * carries nothing.
 */
public interface Multistatus
{
}
