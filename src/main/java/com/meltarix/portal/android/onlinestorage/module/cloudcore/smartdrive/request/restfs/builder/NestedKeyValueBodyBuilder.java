/*
 * Extends the flat key-value body with named sub-objects, each one a KeyValueBodyBuilder, to
 * produce a two-level JSON object. The three-argument put overloads create a sub-builder the first
 * time an outer key is used. build merges the flat entries with each sub-object. Parceling writes
 * the inherited maps before the nested ones, so reading must follow the same order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

public class NestedKeyValueBodyBuilder extends KeyValueBodyBuilder {

    public static final Parcelable.Creator<NestedKeyValueBodyBuilder> CREATOR = new Parcelable.Creator<NestedKeyValueBodyBuilder>() {
        @Override
        public NestedKeyValueBodyBuilder createFromParcel(Parcel source) {
            return new NestedKeyValueBodyBuilder(source);
        }

        @Override
        public NestedKeyValueBodyBuilder[] newArray(int size) {
            return new NestedKeyValueBodyBuilder[0];
        }
    };

    /**
     * Maps each outer key to its sub-builder; a sub-builder exists only once a value has been put
     * under its key.
     */
    private Map<String, KeyValueBodyBuilder> mNestedValues;

    public NestedKeyValueBodyBuilder() {
        super();
        mNestedValues = new HashMap<>();
    }

    public NestedKeyValueBodyBuilder(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public ContainerNode build() throws JSONException {
        // The flat entries come first, so a nested key equal to a flat key replaces that entry,
        // because ObjectNode.put overwrites existing fields.
        ContainerNode objNode = (ContainerNode) super.build().deepCopy();

        for (Map.Entry<String, KeyValueBodyBuilder> e : mNestedValues.entrySet()) {
            ((ObjectNode) objNode).put(e.getKey(), e.getValue().build());
        }

        return objNode;
    }

    /**
     * Example: put("geo","lat","1") followed by put("geo","on",true) leaves one sub-builder and
     * builds {"geo":{"lat":"1","on":true}}.
     */
    public void put(String outerK, String innerK, String v) {
        if (!this.mNestedValues.containsKey(outerK)) {
            this.mNestedValues.put(outerK, new KeyValueBodyBuilder());
        }

        this.mNestedValues.get(outerK).put(innerK, v);
    }

    public void put(String outerK, String innerK, boolean v) {
        if (!this.mNestedValues.containsKey(outerK)) {
            this.mNestedValues.put(outerK, new KeyValueBodyBuilder());
        }

        this.mNestedValues.get(outerK).put(innerK, v);
    }

    /**
     * Counts outer keys only, so the example above reports 1 however many inner values it holds. A
     * builder with only flat entries reports 0.
     */
    @Override
    public int getExpectedResultPartsCount() {
        return this.mNestedValues.keySet().size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Keys and values are written as two parallel arrays with matching indexes, which
        // readFromParcel pairs up again.
        String[] keys = this.mNestedValues.keySet().toArray(new String[0]);
        KeyValueBodyBuilder[] values = new KeyValueBodyBuilder[keys.length];

        for (int i = 0; i < keys.length; i++) {
            values[i] = this.mNestedValues.get(keys[i]);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(values, flags);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        String[] keys = source.createStringArray();
        KeyValueBodyBuilder[] values = source.createTypedArray(KeyValueBodyBuilder.CREATOR);

        this.mNestedValues = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            this.mNestedValues.put(keys[i], values[i]);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NestedKeyValueBodyBuilder)) return false;
        if (!super.equals(o)) return false;
        NestedKeyValueBodyBuilder that = (NestedKeyValueBodyBuilder) o;
        // The inherited maps and the nested map are compared, matching hashCode.
        return Objects.equals(mNestedValues, that.mNestedValues);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mNestedValues != null ? mNestedValues.hashCode() : 0);
        return result;
    }
}
