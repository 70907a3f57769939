/*
 * Subclasses supply a request's JSON body through build() and the number of result parts the
 * answer should hold. Being Parcelable, a builder can be written to and restored from a Parcel.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;

import org.json.JSONException;

/**
 * Builds the JSON body of a RestFS request and tells how many result parts the server answers
 * with (multipart operations answer one part a resource).
 */
public abstract class AbstractBodyBuilder implements Parcelable {

    /**
     * @return the body, or null when the request has none.
     */
    public abstract ContainerNode build() throws JSONException;

    public abstract int getExpectedResultPartsCount();

    @Override
    public int describeContents() {
        // No file descriptors are marshalled, as Parcelable expects for plain data.
        return 0;
    }
}
