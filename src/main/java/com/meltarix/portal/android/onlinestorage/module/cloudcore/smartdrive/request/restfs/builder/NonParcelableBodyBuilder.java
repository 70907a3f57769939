/*
 * A body builder without state or a body. build returns null and one result part is expected. The
 * parcel methods write and read nothing, so a parceled instance comes back as a fresh one.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;

import org.json.JSONException;

public class NonParcelableBodyBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<NonParcelableBodyBuilder> CREATOR = new Parcelable.Creator<NonParcelableBodyBuilder>() {
        public NonParcelableBodyBuilder createFromParcel(Parcel in) {
            return new NonParcelableBodyBuilder(in);
        }

        public NonParcelableBodyBuilder[] newArray(int size) {
            return new NonParcelableBodyBuilder[size];
        }
    };

    public NonParcelableBodyBuilder() {
    }

    /**
     * The parcel is ignored because writeToParcel puts nothing into it.
     */
    protected NonParcelableBodyBuilder(Parcel in) {
    }

    @Override
    public ContainerNode build() throws JSONException {
        return null;
    }

    @Override
    public int getExpectedResultPartsCount() {
        return 1;
    }

    /**
     * Zero means the parcel contains no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public boolean equals(Object o) {
        return true;
    }

    @Override
    public int hashCode() {
        // nothing to do: no state at all
        return 0;
    }
}
