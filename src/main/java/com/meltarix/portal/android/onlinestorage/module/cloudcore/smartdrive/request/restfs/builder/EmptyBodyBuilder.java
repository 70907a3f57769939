/*
 * Represents a request with no body. It holds no state, build yields null and one result part is
 * expected. Parceling writes nothing, and reading creates a fresh instance.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;

public class EmptyBodyBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<EmptyBodyBuilder> CREATOR = new Parcelable.Creator<EmptyBodyBuilder>() {
        // The parcel is ignored because writeToParcel puts nothing into it.
        public EmptyBodyBuilder createFromParcel(Parcel in) {
            return new EmptyBodyBuilder();
        }

        public EmptyBodyBuilder[] newArray(int size) {
            return new EmptyBodyBuilder[0];
        }
    };

    @Override
    public int getExpectedResultPartsCount() {
        return 1;
    }

    /**
     * Empty Body is used for requests without a body.
     *
     * @return always null
     */
    @Override
    public ContainerNode build() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances count as equal, since there is no state to compare.
        return o instanceof EmptyBodyBuilder;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
