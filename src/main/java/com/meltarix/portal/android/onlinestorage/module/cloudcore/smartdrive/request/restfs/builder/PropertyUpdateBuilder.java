/*
 * Builds a property update request body grouped by namespace, in the form
 * {"update":{namespace:{property:value}}}. setPropertyTo fills a map from namespaces to property
 * maps, and build turns that map into nested JSON objects. The expected result count is the total
 * number of properties across all namespaces. The whole map is parceled as one Serializable value.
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

public class PropertyUpdateBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<PropertyUpdateBuilder> CREATOR = new Parcelable.Creator<PropertyUpdateBuilder>() {
        @Override
        public PropertyUpdateBuilder createFromParcel(Parcel source) {
            return new PropertyUpdateBuilder(source);
        }

        @Override
        public PropertyUpdateBuilder[] newArray(int size) {
            return new PropertyUpdateBuilder[size];
        }
    };

    public static final String KEY_UPDATE = "update";

    /**
     * Declared as a HashMap so writeSerializable accepts it; the inner maps that setPropertyTo
     * creates are HashMaps too.
     */
    private HashMap<String, Map<String, String>> namespacePropertyMap;

    public PropertyUpdateBuilder() {
        this.namespacePropertyMap = new HashMap<>();
    }

    private PropertyUpdateBuilder(Parcel in) {
        //noinspection unchecked
        this.namespacePropertyMap = (HashMap<String, Map<String, String>>) in.readSerializable();
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter what build and the
     * parcel produce.
     */
    public Map<String, Map<String, String>> getNamespacePropertyMapping() {
        return this.namespacePropertyMap;
    }

    /**
     * Setting the same namespace and property twice keeps only the last value.
     */
    public void setPropertyTo(String namespace, String property, String value) {
        if (!namespacePropertyMap.containsKey(namespace)) {
            namespacePropertyMap.put(namespace, new HashMap<String, String>());
        }
        namespacePropertyMap.get(namespace).put(property, value);
    }

    /**
     * The namespace must already exist. For an unknown namespace the outer lookup yields null, and
     * the chained get throws NullPointerException.
     */
    public String getProperty(String namespace, String property) {
        return namespacePropertyMap.get(namespace).get(property);
    }

    @Override
    public ContainerNode build() {
        ContainerNode namespaceContainer = new ObjectNode(JsonNodeFactory.instance);

        for (Map.Entry<String, Map<String, String>> propertyNamespace : this.namespacePropertyMap.entrySet()) {
            ContainerNode propertyContainer = new ObjectNode(JsonNodeFactory.instance);
            for (Map.Entry<String, String> namespaceProperty : propertyNamespace.getValue().entrySet()) {
                ((ObjectNode) propertyContainer).put(namespaceProperty.getKey(), namespaceProperty.getValue());
            }
            ((ObjectNode) namespaceContainer).set(propertyNamespace.getKey(), propertyContainer);
        }

        // The namespace object is wrapped last, under KEY_UPDATE: for example,
        // setPropertyTo("ui","theme","dark") builds {"update":{"ui":{"theme":"dark"}}}.
        ContainerNode updateContainer = new ObjectNode(JsonNodeFactory.instance);

        ((ObjectNode) updateContainer).set(KEY_UPDATE, namespaceContainer);

        return updateContainer;
    }

    @Override
    public int getExpectedResultPartsCount() {
        int amount = 0;
        // Example: two properties in one namespace and one in another give 3, and an empty map
        // gives 0.
        for (Map.Entry<String, Map<String, String>> e : this.namespacePropertyMap.entrySet()) {
            amount += e.getValue().size();
        }
        return amount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.namespacePropertyMap);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PropertyUpdateBuilder)) return false;
        PropertyUpdateBuilder that = (PropertyUpdateBuilder) o;
        return Objects.equals(namespacePropertyMap, that.namespacePropertyMap);
    }

    @Override
    public int hashCode() {
        return namespacePropertyMap != null ? namespacePropertyMap.hashCode() : 0;
    }
}
