package com.meltarix.davsync.davclient.model.webdav;

/**
 * The values of the WebDAV Depth header.
 */
public enum Depth
{
    ZERO("0"), ONE("1"), INFINITY("infinity");

    private final String value;


    Depth(String value)
    {
        this.value = value;
    }


    @Override
    public String toString()
    {
        return value;
    }
}
