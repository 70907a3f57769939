/*
 * Collects ResourceParameters in insertion order and turns them into a JSON array with one
 * {"name", "resourceType"} object per resource. The expected part count equals their number, and
 * an empty builder yields no body at all. The set is parceled as a typed list and read back
 * through ResourceParameter.CREATOR.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The body of a request that creates resources under a parent: an array with one object
 * (name, resourceType) a resource; the server answers one part a resource.
 */
public class ResourceParameterBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<ResourceParameterBuilder> CREATOR = new Parcelable.Creator<ResourceParameterBuilder>() {
        @Override
        public ResourceParameterBuilder createFromParcel(Parcel source) {
            return new ResourceParameterBuilder(source);
        }

        @Override
        public ResourceParameterBuilder[] newArray(int size) {
            return new ResourceParameterBuilder[size];
        }
    };

    /**
     * Duplicates are dropped by ResourceParameter's equals, and the order of first adding is the
     * order in the array.
     */
    private final Set<ResourceParameter> resources = new LinkedHashSet<>();

    public ResourceParameterBuilder() {
    }

    /**
     * Must read exactly what writeToParcel writes, which is a typed list of ResourceParameter.
     */
    private ResourceParameterBuilder(Parcel in) {
        List<ResourceParameter> list = new ArrayList<>();
        in.readTypedList(list, ResourceParameter.CREATOR);
        resources.addAll(list);
    }

    public void addResource(ResourceParameter resource) {
        resources.add(resource);
    }

    public Set<ResourceParameter> getResources() {
        return resources;
    }

    /**
     * With no resources this returns null, which the base type defines as a request without a
     * body, and the count is then 0.
     */
    @Override
    public ContainerNode build() {
        if (resources.isEmpty()) {
            return null;
        }
        ArrayNode array = new ArrayNode(JsonNodeFactory.instance);
        for (ResourceParameter resource : resources) {
            ObjectNode node = array.addObject();
            node.put("name", resource.name);
            // For a parameter named "Docs", the object holds {"name": "Docs", "resourceType": <the
            // text from its type's getValue()>}.
            node.put("resourceType", resource.resourceType.getValue());
        }
        return array;
    }

    @Override
    public int getExpectedResultPartsCount() {
        return resources.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(new ArrayList<>(resources));
    }
}
