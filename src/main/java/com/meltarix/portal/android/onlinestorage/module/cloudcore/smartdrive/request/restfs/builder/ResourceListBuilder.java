/*
 * Collects resource URIs in insertion order without duplicates and turns them into a
 * {"resourceURIs": [...]} body. The expected part count is the number of distinct URIs. The set
 * survives a Parcel round trip as an ordered string list.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The body of a request on several existing resources (move, copy): {"resourceURIs": [...]}
 * with one URI a resource, relative to the request; the server answers one part a resource.
 */
public class ResourceListBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<ResourceListBuilder> CREATOR = new Parcelable.Creator<ResourceListBuilder>() {
        @Override
        public ResourceListBuilder createFromParcel(Parcel source) {
            return new ResourceListBuilder(source);
        }

        @Override
        public ResourceListBuilder[] newArray(int size) {
            return new ResourceListBuilder[size];
        }
    };

    /**
     * LinkedHashSet keeps the body's URIs in the order they were first added, so addResources("a",
     * "b", "a") leaves ["a", "b"] and a count of 2.
     */
    private final Set<String> resources = new LinkedHashSet<>();

    public ResourceListBuilder() {
    }

    /**
     * Reads the list writeToParcel wrote, and adding it to the set in sequence keeps the original
     * order.
     */
    private ResourceListBuilder(Parcel in) {
        List<String> list = new ArrayList<>();
        in.readStringList(list);
        resources.addAll(list);
    }

    public void addResources(String... resourceUris) {
        Collections.addAll(resources, resourceUris);
    }

    /**
     * Returns the live set, so changes made through it show in later build and count calls.
     */
    public Set<String> getResources() {
        return resources;
    }

    /**
     * An empty set still gives a body, {"resourceURIs": []}, and never null.
     */
    @Override
    public ContainerNode build() {
        ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
        ArrayNode uris = body.putArray("resourceURIs");
        for (String resource : resources) {
            uris.add(resource);
        }
        return body;
    }

    @Override
    public int getExpectedResultPartsCount() {
        return resources.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(new ArrayList<>(resources));
    }
}
