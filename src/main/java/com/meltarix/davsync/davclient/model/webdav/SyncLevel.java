/*
 * The two sync-level values; toString gives the text written into a sync-collection body.
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * The sync-level of a sync-collection report (RFC 6578).
 */
public enum SyncLevel
{
    ONE("1"), INFINITE("infinite");

    private final String value;


    SyncLevel(String value)
    {
        this.value = value;
    }


    @Override
    public String toString()
    {
        return value;
    }
}
