/*
 * Collects flat string and boolean entries and turns them into one JSON object used as a request
 * body. Callers fill the two maps through the put overloads, and build copies them into a new
 * object node. The same two maps are what parceling, equality and hashing are based on.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

public class KeyValueBodyBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<KeyValueBodyBuilder> CREATOR = new Parcelable.Creator<KeyValueBodyBuilder>() {
        @Override
        public KeyValueBodyBuilder createFromParcel(Parcel source) {
            return new KeyValueBodyBuilder(source);
        }

        @Override
        public KeyValueBodyBuilder[] newArray(int size) {
            return new KeyValueBodyBuilder[size];
        }
    };

    /**
     * Kept separate from the boolean map so that each value keeps its JSON type in the output.
     */
    private Map<String, String> mStringValues;
    private Map<String, Boolean> mBoolValues;

    public KeyValueBodyBuilder() {
        mStringValues = new HashMap<>();
        mBoolValues = new HashMap<>();
    }

    /**
     * Restores both maps from a parcel, in the same order that writeToParcel wrote them.
     */
    public KeyValueBodyBuilder(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public ContainerNode build() throws JSONException {
        ContainerNode objNode = new ObjectNode(JsonNodeFactory.instance);

        for (Map.Entry<String, String> e : mStringValues.entrySet()) {
            ((ObjectNode) objNode).put(e.getKey(), e.getValue());
        }
        // Booleans are written after strings, so a key present in both maps ends up boolean:
        // put("a","x") followed by put("a",true) builds {"a":true}.
        for (Map.Entry<String, Boolean> e : mBoolValues.entrySet()) {
            ((ObjectNode) objNode).put(e.getKey(), e.getValue());
        }

        return objNode;
    }

    public void put(String k, String v) {
        mStringValues.put(k, v);
    }

    public void put(String k, boolean v) {
        mBoolValues.put(k, v);
    }

    @Override
    public int getExpectedResultPartsCount() {
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string map must be written first, because readFromParcel reads the maps back in that
        // same order.
        dest.writeMap(mStringValues);
        dest.writeMap(mBoolValues);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel source) {
        mStringValues = source.readHashMap(String.class.getClassLoader());
        mBoolValues = source.readHashMap(Boolean.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyValueBodyBuilder)) return false;
        KeyValueBodyBuilder that = (KeyValueBodyBuilder) o;
        if (!Objects.equals(mStringValues, that.mStringValues)) return false;
        return Objects.equals(mBoolValues, that.mBoolValues);
    }

    @Override
    public int hashCode() {
        // Combines both map hashes in the same way equals compares them, so equal builders hash
        // alike.
        int result = mStringValues != null ? mStringValues.hashCode() : 0;
        result = 31 * result + (mBoolValues != null ? mBoolValues.hashCode() : 0);
        return result;
    }
}
