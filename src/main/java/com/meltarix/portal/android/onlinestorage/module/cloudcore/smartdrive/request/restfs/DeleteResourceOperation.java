/*
 * Sends a DELETE for one resource with an empty body and no response body, then removes what the
 * local database holds about it. Because the answer carries nothing, the response type is null and
 * there are no URLs to convert. syncLocalDB queues the removal of every link that names the
 * resource as a child, then the removal of its own row. Both run in one execute call.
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

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;

/**
 * Deletes one resource for good (from the trash); its local row and links go too.
 */
public class DeleteResourceOperation extends AbstractRestFSOperation<Void> {

    public static final Parcelable.Creator<DeleteResourceOperation> CREATOR = new Parcelable.Creator<DeleteResourceOperation>() {
        @Override
        public DeleteResourceOperation createFromParcel(Parcel source) {
            return new DeleteResourceOperation(source);
        }

        @Override
        public DeleteResourceOperation[] newArray(int size) {
            return new DeleteResourceOperation[size];
        }
    };

    public DeleteResourceOperation(AccountId accountId, String resourceId) {
        // The path is just the __RESID__ token; the id of the resource to delete is passed
        // alongside it.
        super("__RESID__", Method.DELETE, null, accountId, resourceId);
    }

    private DeleteResourceOperation(Parcel in) {
        super(in);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // A new empty builder is returned on every call; this class holds no body state.
        return new EmptyBodyBuilder();
    }

    @Override
    public JavaType getResponseType(TypeFactory factory) {
        return null;
    }

    @Override
    public void convertURLsToInternalIds(Void result) {
    }

    @Override
    public void syncLocalDB(Context context, Void result, Map<String, String> headers) throws LocalDataSyncFailedException {
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        // Links are removed by child_id across all parents, so the resource leaves every folder
        // that listed it; they are queued before the row itself.
        operations.add(new ContentProviderOperationWrapper("DELETE links of " + getResourceId(),
                ContentProviderOperation.newDelete(Contract.getBaseResourceContainerUri(getAccountId()))
                        .withSelection("child_id = ? ", new String[]{getResourceId()})
                        .build(), 0, Integer.MAX_VALUE));
        // Matches the row by its resourceURI, the same id used in the link selection above.
        operations.add(new ContentProviderOperationWrapper("DELETE resource " + getResourceId(),
                ContentProviderOperation.newDelete(Contract.getBaseResourceUri(getAccountId()))
                        .withSelection("resourceURI = ? ", new String[]{getResourceId()})
                        .build(), 0, 1));
        execute(context.getContentResolver(), operations);
    }
}
