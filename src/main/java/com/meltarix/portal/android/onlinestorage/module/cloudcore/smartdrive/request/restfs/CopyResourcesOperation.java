/*
 * Builds a POST that copies a list of resources into one target folder and then mirrors the
 * server's successful copies in the local database. The constructor turns each resource id into a
 * relative path and hands the list to a ResourceListBuilder. That builder is the request body, and
 * it is parcelled after the base state. The answer is read as a map of per-part results.
 * syncLocalDB turns each successful part into a resource insert plus a parent link, runs them all
 * in one execute call and then notifies the parent.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceListBuilder;

/**
 * Copies the given resources into the target folder; the copies the server made are stored
 * locally as children of the target.
 */
public class CopyResourcesOperation extends AbstractChildrenOperation<ResponsePartialInfoCompact> {

    public static final Parcelable.Creator<CopyResourcesOperation> CREATOR = new Parcelable.Creator<CopyResourcesOperation>() {
        @Override
        public CopyResourcesOperation createFromParcel(Parcel source) {
            return new CopyResourcesOperation(source);
        }

        @Override
        public CopyResourcesOperation[] newArray(int size) {
            return new CopyResourcesOperation[size];
        }
    };

    /**
     * The conflictResolution argument is appended directly after the '=' of this template, so the
     * caller supplies the query value itself.
     */
    private static final String PATH = "__RESID__/children/copy?conflictResolution=";

    private final ResourceListBuilder builder;

    public CopyResourcesOperation(String[] resourceIds, String targetParentResource, AccountId accountId,
                                  String conflictResolution) {
        // The target folder is the resource id the base class keeps; getTargetResourceId and
        // syncLocalDB read it back through getResourceId.
        super(PATH + conflictResolution, Method.POST, accountId, targetParentResource);
        builder = new ResourceListBuilder();
        String[] relativePaths = new String[resourceIds.length];
        for (int i = 0; i < resourceIds.length; i++) {
            // An id such as "abc" becomes "../../../abc"; the number of steps equals the three
            // segments of PATH.
            relativePaths[i] = "../../../" + resourceIds[i];
        }
        builder.addResources(relativePaths);
    }

    private CopyResourcesOperation(Parcel in) {
        super(in);
        // Read after super(in), mirroring writeToParcel, which writes the base state first and the
        // builder second.
        builder = in.readParcelable(ResourceListBuilder.class.getClassLoader());
    }

    public String getTargetResourceId() {
        return getResourceId();
    }

    @Override
    public ResourceListBuilder builder() {
        return builder;
    }

    @Override
    public JavaType getResponseType(TypeFactory factory) {
        return factory.constructMapType(Map.class, String.class, ResponsePartialInfoCompact.class);
    }

    @Override
    public void syncLocalDB(Context context, Map<String, ResponsePartialInfoCompact> response, Map<String, String> headers)
            throws LocalDataSyncFailedException {
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        if (response != null) {
            ResourceInsertHelper insertHelper = new ResourceInsertHelper();
            for (ResponsePartialInfoCompact part : response.values()) {
                // Only parts answered 200 or 201 with an entity and its info are stored, and a
                // part with any other status, such as 409, adds nothing. Copying three resources
                // of which one fails thus queues four operations, two for each copy.
                if (part.getEntity() != null && part.getEntity().info != null
                        && (part.getStatusCode() == 200 || part.getStatusCode() == 201)) {
                    operations.add(insertHelper.buildInsertResourceOperation(getOrm(), getAccountId(), part.getEntity()));
                    operations.add(new ContentProviderOperationWrapper(
                            "INSERT copied child " + getResourceId() + " -> " + part.getEntity().info.resourceUri,
                            ContentProviderOperation.newInsert(Contract.getBaseResourceContainerUri(getAccountId()))
                                    .withValue("parent_id", getResourceId())
                                    .withValue("child_id", part.getEntity().info.resourceUri)
                                    .build()));
                }
            }
        }
        // execute is called even when the answer was null, in which case the list is empty, and
        // the parent is notified in every case.
        execute(context.getContentResolver(), operations);
        notifyParent(context);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(builder, 0);
    }
}
