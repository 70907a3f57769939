/*
 * Holds the non-empty string that identifies an account and carries it between Android components
 * as a Parcelable, through Jackson JSON as the single property "value", and out of content URIs
 * whose first path segment is that string. Equality, hashing and toString all use the string
 * alone, so instances built by different routes compare equal when their strings match.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.meltarix.portal.android.lib.string.StringUtils;

import java.util.List;

/**
 * A unique identifier for the current logged in account.
 */
public class AccountId implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor, which reads the one string
     * that writeToParcel writes.
     */
    public static final Creator<AccountId> CREATOR = new Creator<AccountId>() {
        @Override
        public AccountId createFromParcel(final Parcel parcel) {
            return new AccountId(parcel);
        }

        @Override
        public AccountId[] newArray(final int size) {
            return new AccountId[size];
        }
    };

    private final String value;

    @JsonCreator
    public AccountId(@JsonProperty("value") final String value) {
        if (StringUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Value cannot be empty");
        }

        this.value = value;
    }

    public AccountId(final Uri contentUri) {
        final List<String> pathSegments = contentUri.getPathSegments();
        if (pathSegments.isEmpty() || StringUtils.isEmpty(pathSegments.get(0))) {
            throw new IllegalArgumentException("Provided uri parameter doesn't have accountId segment");
        }

        this.value = pathSegments.get(0);
    }

    public AccountId(final Parcel parcel) {
        // Reads the string as written, without the emptiness check the other constructors apply.
        this.value = parcel.readString();
    }

    @JsonGetter("value")
    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(value);
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountId)) return false;

        AccountId accountId = (AccountId) o;

        return value.equals(accountId.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

}
