/*
 * Adds optimistic local writes to a children operation. Before the server answers,
 * optimisticSyncLocalDB inserts a temporary resource row and a parent-child link for each
 * requested resource, and keeps the provider results. If handling the response throws, or
 * rollbackSync is called, rollbackOptimisticSync deletes the temporary rows named by those results
 * and notifies the parent. The builder, results, recorded names and done flag are written to a
 * Parcel and read back in the same order, so this state survives being passed between components.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialMultiResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceParameterBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import timber.log.Timber;

public abstract class AbstractOptimisticOperation<PR extends ResponsePartialMultiResource>
        extends AbstractChildrenOperation<PR> {

    /**
     * Null until an optimistic sync has written rows; rollback treats null as nothing to undo.
     */
    ContentProviderResult[] mOptimisticSyncResults; //allow subclasses of this class to access
    /**
     * Holds the raw names of resources written optimistically, not the normalized names used for
     * conflict checks.
     */
    Set<String> mOptimisticResourceNames;
    /**
     * Set by the first call to optimisticSyncLocalDB whether or not rows were written, so that
     * method runs at most once per instance.
     */
    private boolean mPerformedOptimisticSync;
    private ResourceParameterBuilder mBuilder;

    AbstractOptimisticOperation(AbstractRestFSOperation.Method method, AccountId accountId, String resourceId) {
        super(method, accountId, resourceId);
        // The field has no initializer, so without this the set would be null and the add in
        // optimisticSync would fail.
        if (mOptimisticResourceNames == null) {
            mOptimisticResourceNames = new HashSet<>();
        }
    }

    AbstractOptimisticOperation(Parcel in) {
        super(in);
        // These reads must mirror the write order in writeToParcel exactly; any change to one must
        // be made to the other.
        mOptimisticSyncResults = in.createTypedArray(ContentProviderResult.CREATOR);
        ArrayList<String> nameStringList = new ArrayList<>();
        in.readStringList(nameStringList);
        mOptimisticResourceNames = new HashSet<>();
        mOptimisticResourceNames.addAll(nameStringList);
        mPerformedOptimisticSync = in.readInt() == 1;
        // A builder written as null reads back as null, and builder() then creates a fresh empty
        // one.
        mBuilder = in.readParcelable(ResourceParameterBuilder.class.getClassLoader());
    }

    @Override
    public ResourceParameterBuilder builder() {
        if (mBuilder == null)
            mBuilder = new ResourceParameterBuilder();
        return mBuilder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(mOptimisticSyncResults, flags);
        // The set is copied to a list because Parcel writes lists. The constructor rebuilds a
        // HashSet from it, so the order is not kept.
        dest.writeStringList(new ArrayList<>(mOptimisticResourceNames));
        dest.writeInt(mPerformedOptimisticSync ? 1 : 0);
        dest.writeParcelable(mBuilder, 0);
    }

    @Override
    public int countMultipartErrors(Map<String, PR> result) {
        if (getStatusCode() == 200) {
            return 0;
        }
        int succeededCount = countStatus(200, result) + countStatus(201, result);
        return builder().getExpectedResultPartsCount() - succeededCount;
    }

    /**
     * Names are added to the set one at a time, and the conflict query runs after each addition,
     * so the first conflicting name stops the loop. An empty resource set counts as conflict-free.
     */
    private boolean hasNoConflicts(Context context) {
        Set<String> names = new HashSet<>();
        Set<ResourceParameter> resourceParameterList = builder().getResources();
        for (ResourceParameter resource : resourceParameterList) {
            String resourceName = ResourceHelper.normalizeFileName(resource.name);
            names.add(resourceName);
            if (!ResourceHelper.getConflictedItems(context.getContentResolver(), getResourceId(), names, getAccountId())
                    .isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onResponse(Context context, Response response) throws LocalDataSyncFailedException, SmartDriveException {
        // Only SmartDriveException and LocalDataSyncFailedException trigger a rollback. The
        // original exception is rethrown afterwards, and failures of the rollback itself are only
        // logged.
        try {
            super.onResponse(context, response);
        } catch (SmartDriveException | LocalDataSyncFailedException e) {
            rollbackOptimisticSync(context);
            throw e;
        }
    }

    public void optimisticSyncLocalDB(Context context) throws LocalDataSyncFailedException {

        // When a conflict is found nothing is written, yet the flag is still set, so a later call
        // will not retry.
        if (!mPerformedOptimisticSync) {
            if (hasNoConflicts(context)) {
                Set<ResourceParameter> resourceParameterList = builder().getResources();

                List<ContentProviderOperationWrapper> operations = optimisticSync(resourceParameterList);
                mOptimisticSyncResults = execute(context.getContentResolver(), operations);
                Timber.d(" did optimistic sync");

                notifyParent(context);
            }
            mPerformedOptimisticSync = true;
        } else {
            Timber.w("optimisticSyncLocalDB() was already called. Will ignore!");
        }
    }

    /**
     * Emits two operations per resource: the temporary resource row first, then its link under
     * this operation's resource. For example, three resources give six operations in that order.
     */
    protected List<ContentProviderOperationWrapper> optimisticSync(Set<ResourceParameter> resourceParameterList) {
        List<ContentProviderOperationWrapper> operationWrappers = new ArrayList<>();

        for (ResourceParameter resource : resourceParameterList) {
            //create temporary resource
            operationWrappers.add(buildCreateTmpResource(resource));

            mOptimisticResourceNames.add(resource.name);

            //add resource with temporary id as child
            operationWrappers.add(buildInsertTmpChildResource(getResourceId(), resource));
        }
        return operationWrappers;
    }

    protected void rollbackOptimisticSync(Context context) {
        List<ContentProviderOperationWrapper> contentProviderOperations = new LinkedList<>();
        // Each result with a non-null URI yields one delete. With no results, the empty list is
        // still executed and the parent is still notified.
        if (mOptimisticSyncResults != null) {
            for (ContentProviderResult providerResult : mOptimisticSyncResults) {
                if (providerResult.uri != null) {
                    contentProviderOperations.add(buildDeleteTempResourceOperation(providerResult.uri));
                }
            }
        }

        // Errors here are logged and swallowed, so that onResponse can rethrow the error that
        // caused the rollback.
        try {
            execute(context.getContentResolver(), contentProviderOperations);
            notifyParent(context);
        } catch (LocalDataSyncFailedException e) {
            Timber.e(e, "Error rolling back optimistic sync");
        }
    }

    private ContentProviderOperationWrapper buildCreateTmpResource(ResourceParameter resourceCreationData) {
        // Both this method and buildInsertTmpChildResource call getTempResourceId with the same
        // data, so the link row points at this temporary row.
        String tmpResourceId = getTempResourceId(resourceCreationData);
        return new ContentProviderOperationWrapper("INSERT resource " + tmpResourceId + " (a tmp resource)",
                ContentProviderOperation.newInsert(
                        Contract.getBaseResourceUri(getAccountId())
                                .buildUpon()
                                .appendEncodedPath("resourceTemp")
                                .build()
                )
                        .withValue("resourceURI", tmpResourceId)
                        .withValue("resourceType", resourceCreationData.resourceType.getValue())
                        .withValue("name", resourceCreationData.name)
                        .build()
        );
    }

    private ContentProviderOperationWrapper buildInsertTmpChildResource(String parentURI, ResourceParameter resourceCreationData) {
        String tmpResourceId = getTempResourceId(resourceCreationData);
        return new ContentProviderOperationWrapper(
                "INSERT tmp child " + getResourceId() + " -> " + tmpResourceId,
                ContentProviderOperation.newInsert(Contract.getBaseResourceContainerUri(getAccountId()))
                        .withValue("parent_id", parentURI)
                        .withValue("child_id", tmpResourceId)
                        .build()
        );
    }

    ContentProviderOperationWrapper buildDeleteTempResourceOperation(Uri resourceUri) {
        // Rebuilds the temporary id from the URI's last segment; for example, a URI ending in
        // temp_42 deletes the rows whose resourceURI is "resourceTemp/temp_42". This relies on
        // getTempResourceId using the same "resourceTemp/" prefix.
        String tmpResourceId = "resourceTemp/" + resourceUri.getLastPathSegment();
        return new ContentProviderOperationWrapper(
                "DELETE " + resourceUri + " (resource=" + tmpResourceId + ")",
                ContentProviderOperation.newDelete(Contract.getBaseResourceUri(getAccountId()))
                        .withSelection("resourceURI = ? ", new String[]{tmpResourceId})
                        .build(),
                1,
                1
        );
    }

    /**
     * Links parentUri to resourceUri in the container table, in the same shape as the temporary
     * link but with the given URI.
     */
    ContentProviderOperationWrapper buildInsertFinalChildResource(String parentUri, String resourceUri) {
        return new ContentProviderOperationWrapper(
                "INSERT final child " + parentUri + " -> " + resourceUri,
                ContentProviderOperation.newInsert(Contract.getBaseResourceContainerUri(getAccountId()))
                        .withValue("parent_id", parentUri)
                        .withValue("child_id", resourceUri)
                        .build()
        );
    }

    @Override
    public void rollbackSync(Context context) {
        rollbackOptimisticSync(context);
    }

    /**
     * Must keep the "resourceTemp/" prefix that buildDeleteTempResourceOperation prepends when it
     * rebuilds ids for deletion.
     */
    @Override
    public String getTempResourceId(ResourceParameter resourceCreationData) {
        return "resourceTemp/temp_" + resourceCreationData.hashCode();
    }
}
