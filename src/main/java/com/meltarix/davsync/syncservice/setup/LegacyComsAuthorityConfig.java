/*
 * Holds one authority's settings built by Jackson from the same JSON keys as DavAuthorityConfig,
 * but reports OAuth2 as unsupported. It is always syncable and parcels as a
 * ParcelableAuthorityConfig.
 */
package com.meltarix.davsync.syncservice.setup;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URI;
import java.util.List;

/**
 * An authority synced the legacy way (without OAuth2, see LegacySyncAdapter), as read from the authority config resource.
 */
public final class LegacyComsAuthorityConfig implements AuthorityConfig
{
    private final String authority;
    private final URI uri;
    private final List<String> permissions;
    private final String scope;


    @JsonCreator
    public LegacyComsAuthorityConfig(
            @JsonProperty("authority") String authority,
            @JsonProperty("uri") String uri,
            @JsonProperty("permissions") List<String> permissions,
            @JsonProperty("scope") String scope)
    {
        this.authority = authority;
        // Fails at once, through URI.create, when the uri key is missing or not a valid URI.
        this.uri = URI.create(uri);
        this.permissions = permissions;
        this.scope = scope;
    }


    @Override
    public boolean syncable()
    {
        return true;
    }


    @Override
    public String authority()
    {
        return authority;
    }


    @Override
    public String[] permissions()
    {
        // Null permissions give an empty array, never null.
        return permissions == null ? new String[0] : permissions.toArray(new String[0]);
    }


    @Override
    public URI uri()
    {
        return uri;
    }


    @Override
    public boolean supportsOAuth2()
    {
        // Because this is false, ParcelableAuthorityConfig drops the scope, so a copy read back
        // from a parcel has a null scope even when one was configured.
        return false;
    }


    @Override
    public String scope()
    {
        return scope;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        new ParcelableAuthorityConfig(this).writeToParcel(dest, flags);
    }
}
