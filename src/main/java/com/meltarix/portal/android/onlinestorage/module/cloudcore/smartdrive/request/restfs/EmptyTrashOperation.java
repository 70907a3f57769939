/*
 * Sends a DELETE on the children of the trash folder whose id it is given, with an empty body and
 * no response body to parse. Afterwards, syncLocalDB removes every container link whose parent is
 * that trash id and then notifies the parent.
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
 * Deletes everything in the trash for good (DELETE on the trash's children); the trash's local
 * children go too.
 */
public class EmptyTrashOperation extends AbstractRestFSOperation<Void> {

    public static final Parcelable.Creator<EmptyTrashOperation> CREATOR = new Parcelable.Creator<EmptyTrashOperation>() {
        @Override
        public EmptyTrashOperation createFromParcel(Parcel source) {
            return new EmptyTrashOperation(source);
        }

        @Override
        public EmptyTrashOperation[] newArray(int size) {
            return new EmptyTrashOperation[size];
        }
    };

    public EmptyTrashOperation(AccountId accountId, String trashResourceId) {
        // The path template addresses the children of __RESID__, here the trash id, rather than
        // the resource itself as DeleteResourceOperation does.
        super("__RESID__/children", Method.DELETE, null, accountId, trashResourceId);
    }

    private EmptyTrashOperation(Parcel in) {
        super(in);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // A fresh empty builder is returned per call, because the request carries no body.
        return new EmptyBodyBuilder();
    }

    @Override
    public JavaType getResponseType(TypeFactory factory) {
        // No body is parsed, matching the Void result type, so convertURLsToInternalIds below has
        // nothing to do.
        return null;
    }

    @Override
    public void convertURLsToInternalIds(Void result) {
    }

    @Override
    public void syncLocalDB(Context context, Void result, Map<String, String> headers) throws LocalDataSyncFailedException {
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        // Only link rows with the trash as parent_id are deleted; the resource rows of the former
        // children stay in the resource table. An already empty trash matches no rows.
        operations.add(new ContentProviderOperationWrapper("DELETE children of " + getResourceId(),
                ContentProviderOperation.newDelete(Contract.getBaseResourceContainerUri(getAccountId()))
                        .withSelection("parent_id = ? ", new String[]{getResourceId()})
                        .build(), 0, Integer.MAX_VALUE));
        execute(context.getContentResolver(), operations);
        notifyParent(context);
    }
}
