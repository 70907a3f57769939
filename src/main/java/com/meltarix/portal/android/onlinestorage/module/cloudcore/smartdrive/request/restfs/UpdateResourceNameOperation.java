/*
 * Sends a property patch that sets the name in the "ui:fs" namespace of one resource, using the
 * builder of the patch base class. The new name is kept only in that builder, and getNewName reads
 * it back from there. syncLocalDB writes the name into the local row only when the answer has no
 * multipart errors, then notifies the parent.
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

/**
 * Renames a resource; once the server took the new name, the local row is renamed too. A name
 * already taken in the folder is answered with a 409 part.
 */
public class UpdateResourceNameOperation extends AbstractPatchUpdateResourcePropertyOperation {

    public static final Parcelable.Creator<UpdateResourceNameOperation> CREATOR = new Parcelable.Creator<UpdateResourceNameOperation>() {
        @Override
        public UpdateResourceNameOperation createFromParcel(Parcel source) {
            return new UpdateResourceNameOperation(source);
        }

        @Override
        public UpdateResourceNameOperation[] newArray(int size) {
            return new UpdateResourceNameOperation[size];
        }
    };

    /**
     * Namespace and property key together address the name field in the patch body.
     */
    private static final String NAMESPACE_FS = "ui:fs";
    private static final String PROPERTY_NAME = "name";

    public UpdateResourceNameOperation(String resourceId, String newName, AccountId accountId) {
        super(accountId, resourceId);
        builder().setPropertyTo(NAMESPACE_FS, PROPERTY_NAME, newName);
    }

    private UpdateResourceNameOperation(Parcel in) {
        super(in);
    }

    public String getNewName() {
        // Read from the builder each time, so it always matches the value sent in the patch.
        return builder().getProperty(NAMESPACE_FS, PROPERTY_NAME);
    }

    @Override
    public void syncLocalDB(Context context, Map<String, ResponsePartialInfoCompact> response, Map<String, String> headers)
            throws LocalDataSyncFailedException {
        // On any multipart error, the local row keeps its old name and the parent is not notified.
        if (countMultipartErrors(response) > 0) {
            return;
        }
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        // The update targets the row by appending the resource id to the resource URI as an
        // encoded path segment, and sets the name column to the value from the builder.
        operations.add(new ContentProviderOperationWrapper("RENAME " + getResourceId() + " to " + getNewName(),
                ContentProviderOperation.newUpdate(Contract.getBaseResourceUri(getAccountId()).buildUpon()
                        .appendEncodedPath(getResourceId()).build())
                        .withValue("name", getNewName())
                        .build(), 0, 1));
        execute(context.getContentResolver(), operations);
        notifyParent(context);
    }
}
