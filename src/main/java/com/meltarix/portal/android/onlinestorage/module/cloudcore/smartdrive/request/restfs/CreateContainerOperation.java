/*
 * Creates a folder under a parent folder by POSTing a single container resource parameter, while
 * the optimistic base class provides the temporary local row. When the answer arrives, syncLocalDB
 * first deletes the temporary row of every requested parameter. It then inserts each folder the
 * server reported as created, together with its link to the parent. All of this runs in one
 * execute call, and the parent is notified afterwards.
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

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;

/**
 * Creates a folder under the parent. The folder shows locally at once under a temporary id; the
 * answer replaces it by the folder the server made.
 */
public class CreateContainerOperation extends AbstractOptimisticOperation<ResponsePartialInfoCompact> {

    public static final Parcelable.Creator<CreateContainerOperation> CREATOR = new Parcelable.Creator<CreateContainerOperation>() {
        @Override
        public CreateContainerOperation createFromParcel(Parcel source) {
            return new CreateContainerOperation(source);
        }

        @Override
        public CreateContainerOperation[] newArray(int size) {
            return new CreateContainerOperation[size];
        }
    };

    public CreateContainerOperation(AccountId accountId, String parentResourceId, String name) {
        super(Method.POST, accountId, parentResourceId);
        // This class adds no parcel code of its own; the builder is the base class's, and the
        // parameter carries the folder name and marks it as a container.
        builder().addResource(new ResourceParameter(name, ResourceType.CONTAINER));
    }

    private CreateContainerOperation(Parcel in) {
        super(in);
    }

    @Override
    public JavaType getResponseType(TypeFactory factory) {
        return factory.constructMapType(Map.class, String.class, ResponsePartialInfoCompact.class);
    }

    @Override
    public void syncLocalDB(Context context, Map<String, ResponsePartialInfoCompact> response, Map<String, String> headers)
            throws LocalDataSyncFailedException {
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        // Temporary rows are deleted for every requested parameter, also when the answer is null
        // or a part failed, so no temporary folder is left behind in any case.
        for (ResourceParameter parameter : builder().getResources()) {
            operations.add(new ContentProviderOperationWrapper("DELETE temp resource",
                    ContentProviderOperation.newDelete(Contract.getBaseResourceUri(getAccountId()))
                            .withSelection("resourceURI = ? ", new String[]{getTempResourceId(parameter)})
                            .build(), 0, 1));
        }
        if (response != null) {
            ResourceInsertHelper insertHelper = new ResourceInsertHelper();
            for (ResponsePartialInfoCompact part : response.values()) {
                // Only 201 counts as created here, unlike the copy operation, which also accepts
                // 200; a part without an entity or info is skipped.
                if (part.getStatusCode() == 201 && part.getEntity() != null && part.getEntity().info != null) {
                    operations.add(insertHelper.buildInsertResourceOperation(getOrm(), getAccountId(), part.getEntity()));
                    // Paired with the resource insert above: one operation for the folder row, one
                    // built from the parent id and the new resourceUri.
                    operations.add(buildInsertFinalChildResource(getResourceId(), part.getEntity().info.resourceUri));
                }
            }
        }
        execute(context.getContentResolver(), operations);
        notifyParent(context);
    }
}
