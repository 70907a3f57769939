/*
 * Base for PATCH operations that change properties of a single resource. The path is only the
 * resource id placeholder, so the request is addressed to the resource itself. Subclasses fill the
 * PropertyUpdateBuilder, which is parceled after the base fields, so a queued operation keeps its
 * pending changes.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.PropertyUpdateBuilder;

import java.util.Map;

/**
 * Changes properties of one resource with a PATCH of {"update": {namespace: {property: value}}};
 * the server answers one part for the resource.
 */
public abstract class AbstractPatchUpdateResourcePropertyOperation
        extends AbstractMultipartOperation<ResponsePartialInfoCompact> {

    private final PropertyUpdateBuilder builder;

    protected AbstractPatchUpdateResourcePropertyOperation(AccountId accountId, String resourceId) {
        // No old ETag is passed, so getHeaders adds no If-None-Match header.
        super(RESOURCE_ID_PLACEHOLDER, Method.PATCH, null, accountId, resourceId);
        builder = new PropertyUpdateBuilder();
    }

    protected AbstractPatchUpdateResourcePropertyOperation(Parcel in) {
        super(in);
        // The builder must be read after super(in) because writeToParcel writes it after the base
        // fields.
        builder = in.readParcelable(PropertyUpdateBuilder.class.getClassLoader());
    }

    @Override
    public PropertyUpdateBuilder builder() {
        return builder;
    }

    @Override
    public JavaType getResponseType(TypeFactory factory) {
        return factory.constructMapType(Map.class, String.class, ResponsePartialInfoCompact.class);
    }

    @Override
    public void convertURLsToInternalIds(Map<String, ResponsePartialInfoCompact> result) {
        if (result != null) {
            // Each part rewrites its own server URIs, with this operation passed in for the
            // conversion.
            for (ResponsePartialInfoCompact part : result.values()) {
                part.convertURLsToInternalKeys(this);
            }
        }
    }

    /**
     * A plain 200 is no error; otherwise the one part must be 200.
     */
    @Override
    public int countMultipartErrors(Map<String, ResponsePartialInfoCompact> result) {
        if (getStatusCode() == 200) {
            return 0;
        }
        // For a 207, one part at status 200 is enough. A part at 200 gives 0, a single part at 409
        // gives 1, and an empty or null map also gives 1.
        return countStatus(200, result) > 0 ? 0 : 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(builder, 0);
    }
}
