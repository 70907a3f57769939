/*
 * Adds the new sync token to the response iteration of a sync-collection answer.
 */
package com.meltarix.davsync.davclient.model.webdav;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A {@link MultistatusReader} of a sync-collection report, which also carries the new sync token.
 */
public interface SyncMultistatusReader extends MultistatusReader
{
    /**
     * Unlike the iteration methods, this one can fail with IOException or ProtocolException.
     */
    String syncToken() throws IOException, ProtocolException;
}
