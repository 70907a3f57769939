package com.meltarix.davsync.syncservice.setup;

import android.os.Parcelable;

import java.net.URI;

/**
 * How to sync one authority (calendars or contacts) of an account.
 */
public interface AuthorityConfig extends Parcelable
{
    /**
     * Whether the authority is synced at all. If not, none of the other values are available.
     */
    boolean syncable();

    /**
     * The content authority.
     */
    String authority();

    /**
     * The permissions the sync needs.
     */
    String[] permissions();

    /**
     * The service entry point (e.g. the CalDAV or CardDAV context path).
     */
    URI uri();

    /**
     * Whether the service is accessed with OAuth2 tokens.
     */
    boolean supportsOAuth2();

    /**
     * The OAuth2 scope of the access token.
     */
    String scope();
}
