/*
 * Null-object authority config for authorities that have no sync setup. It reports not syncable
 * and no OAuth2 support, and it throws for every property that would need real data. It carries no
 * state, so it writes nothing to a parcel and is recreated as a fresh instance.
 */
package com.meltarix.portal.authorities;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

import java.net.URI;

public final class UnsyncableAuthorityConfig implements AuthorityConfig {

    /**
     * Shared instance that the factories return when an authority is unknown.
     */
    public static final AuthorityConfig INSTANCE  = new UnsyncableAuthorityConfig();

    @Override
    public boolean syncable() {
        return false;
    }

    @Override
    public String authority() {
        // Callers must check syncable() before reading authority, permissions, uri or scope, since
        // all four throw.
        throw new UnsupportedOperationException("UnsyncableAuthorityConfig has no authority");
    }

    @Override
    public String[] permissions() {
        throw new UnsupportedOperationException("UnsyncableAuthorityConfig has no permissions");
    }

    @Override
    public URI uri() {
        throw new UnsupportedOperationException("UnsyncableAuthorityConfig has no uri");
    }

    @Override
    public boolean supportsOAuth2() {
        return false;
    }

    @Override
    public String scope() {
        throw new UnsupportedOperationException("UnsyncableAuthorityConfig has no scope");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<UnsyncableAuthorityConfig> CREATOR =
            new Parcelable.Creator<UnsyncableAuthorityConfig>() {
                @Override
                public UnsyncableAuthorityConfig createFromParcel(Parcel source) {
                    // Reads nothing and builds a new object. It behaves like INSTANCE but is not
                    // the same reference.
                    return new UnsyncableAuthorityConfig();
                }

                @Override
                public UnsyncableAuthorityConfig[] newArray(int size) {
                    return new UnsyncableAuthorityConfig[size];
                }
            };
}
