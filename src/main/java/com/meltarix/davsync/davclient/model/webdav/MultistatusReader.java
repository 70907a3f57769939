package com.meltarix.davsync.davclient.model.webdav;

import java.util.Iterator;

/**
 * Reads the responses of a multistatus answer one by one.
 */
public interface MultistatusReader extends Iterator<Response>
{
}
