/*
 * Wraps one serializable value as the only element of a JSON array request body. The value is
 * stored as given and converted to a JSON tree only when build runs. It travels through a parcel
 * as a Serializable, and equality and hashing are based on it alone.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.meltarix.portal.android.lib.json.SafeObjectMapper;

import java.io.Serializable;
import java.util.Objects;

public class ArrayBodyBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<ArrayBodyBuilder> CREATOR = new Parcelable.Creator<ArrayBodyBuilder>() {
        @Override
        public ArrayBodyBuilder createFromParcel(Parcel source) {
            return new ArrayBodyBuilder(source);
        }

        @Override
        public ArrayBodyBuilder[] newArray(int size) {
            return new ArrayBodyBuilder[size];
        }
    };

    /**
     * Set once in a constructor; it may be null, and equals and hashCode both handle that case.
     */
    private final Serializable requestBody;

    public ArrayBodyBuilder(Serializable requestBody) {
        this.requestBody = requestBody;
    }

    @Override
    public ContainerNode build() {
        // Each call converts the value again and places it in a new array holding exactly one
        // element.
        ArrayNode arrayNode = new ArrayNode(JsonNodeFactory.instance);
        arrayNode.add(new SafeObjectMapper().convertValue(requestBody, JsonNode.class));
        return arrayNode;
    }

    @Override
    public int getExpectedResultPartsCount() {
        // Reports zero expected result parts, unlike the empty and flat key-value builders, which
        // report 1.
        return 0;
    }

    private ArrayBodyBuilder(Parcel in) {
        this.requestBody = in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.requestBody);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArrayBodyBuilder)) return false;
        ArrayBodyBuilder that = (ArrayBodyBuilder) o;
        return Objects.equals(requestBody, that.requestBody);
    }

    @Override
    public int hashCode() {
        return requestBody != null ? requestBody.hashCode() : 0;
    }
}
