/*
 * Snapshots any AuthorityConfig into plain fields so it can cross a parcel, and rebuilds it on the
 * other side through CREATOR. The public constructor asks the delegate only for what the interface
 * promises: nothing but syncable and supportsOAuth2 when the authority is not syncable, and the
 * scope only when OAuth2 is used. writeToParcel and createFromParcel must keep the same field
 * order.
 */
package com.meltarix.davsync.syncservice.setup;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;

/**
 * An {@link AuthorityConfig} that is passed by value across processes.
 */
public final class ParcelableAuthorityConfig implements AuthorityConfig
{
    private final boolean syncable;
    private final String authority;
    private final String[] permissions;
    private final URI uri;
    private final boolean supportsOAuth2;
    private final String scope;


    public ParcelableAuthorityConfig(AuthorityConfig delegate)
    {
        // For example a non-syncable delegate yields null authority, uri and scope and an empty
        // permissions array, while supportsOAuth2 is still copied.
        this(delegate.syncable(),
                delegate.syncable() ? delegate.authority() : null,
                delegate.syncable() ? delegate.permissions() : new String[0],
                delegate.syncable() ? delegate.uri() : null,
                delegate.supportsOAuth2(),
                delegate.syncable() && delegate.supportsOAuth2() ? delegate.scope() : null);
    }


    private ParcelableAuthorityConfig(boolean syncable, String authority, String[] permissions, URI uri, boolean supportsOAuth2, String scope)
    {
        this.syncable = syncable;
        this.authority = authority;
        this.permissions = permissions;
        this.uri = uri;
        this.supportsOAuth2 = supportsOAuth2;
        this.scope = scope;
    }


    @Override
    public boolean syncable()
    {
        return syncable;
    }


    @Override
    public String authority()
    {
        return authority;
    }


    @Override
    public String[] permissions()
    {
        // Returns a copy so callers cannot change the stored array.
        return permissions.clone();
    }


    @Override
    public URI uri()
    {
        return uri;
    }


    @Override
    public boolean supportsOAuth2()
    {
        return supportsOAuth2;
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
        // Order: syncable, authority, permissions, uri, supportsOAuth2, scope; booleans go as 1 or
        // 0 and the uri as its string or null, so a null uri survives the round trip.
        dest.writeInt(syncable ? 1 : 0);
        dest.writeString(authority);
        dest.writeStringArray(permissions);
        dest.writeString(uri == null ? null : uri.toString());
        dest.writeInt(supportsOAuth2 ? 1 : 0);
        dest.writeString(scope);
    }


    public static final Parcelable.Creator<ParcelableAuthorityConfig> CREATOR = new Parcelable.Creator<ParcelableAuthorityConfig>()
    {
        @Override
        public ParcelableAuthorityConfig createFromParcel(Parcel source)
        {
            // Reads in exactly the write order; any non-zero int counts as true.
            boolean syncable = source.readInt() != 0;
            String authority = source.readString();
            String[] permissions = source.createStringArray();
            String uri = source.readString();
            boolean oauth2 = source.readInt() != 0;
            String scope = source.readString();
            // A null uri string stays null instead of going to URI.create.
            return new ParcelableAuthorityConfig(syncable, authority, permissions, uri == null ? null : URI.create(uri), oauth2, scope);
        }


        @Override
        public ParcelableAuthorityConfig[] newArray(int size)
        {
            return new ParcelableAuthorityConfig[size];
        }
    };
}
