/*
 * Fetches the account's shares with a GET on "share" plus a thumbnails option, parses them as an
 * array of share details, and mirrors them into the local database. After parsing,
 * convertURLsToInternalIds rewrites every server URI in each share (including the nested parent
 * and child resource info) into internal resource ids, so syncLocalDB works only with those ids.
 * syncLocalDB then builds one list of operations: a delete of all share rows first, then per share
 * the resource, its parent and container link when present, thumbnail meta for files, and finally
 * the share row. The whole list is handed to a single execute call, so the order in the list is
 * the order applied.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseResourceInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper

import java.util.LinkedList

/**
 * Response type is an array of share details; a parcel constructor and CREATOR let the operation
 * be passed between components.
 */
class SharesOperation : AbstractRestFSOperation<Array<ResponseShareDetail>> {

    /**
     * One helper instance is reused for every resource insert built during a sync.
     */
    private val resourceInsertHelper = ResourceInsertHelper()

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Request is a GET on PATH with a null body argument for the given account.
     */
    constructor(accountId: AccountId) : super(PATH, Method.GET, null, accountId, "")

    override fun getSubstitutedPath(): String {
        // The query string is appended after the base path substitution; syncLocalDB later reads
        // meta.thumbnailURI from the response it returns.
        return super.getSubstitutedPath() + SHARES_OPERATION_QUERY_PARAMS
    }

    override fun getResponseType(factory: TypeFactory): JavaType {
        // An array type makes Jackson expect a top-level JSON array of share objects.
        return factory.constructArrayType(ResponseShareDetail::class.java)
    }

    override fun convertURLsToInternalIds(responseWithRelativePaths: Array<ResponseShareDetail>?) {
        // A null response is skipped; otherwise fields are rewritten in place, so later steps see
        // internal ids instead of URIs.
        responseWithRelativePaths?.forEach { responseShare ->
            responseShare.shareURI = convertToResourceId(responseShare.shareURI)
            responseShare.resourceURI = convertToResourceId(responseShare.resourceURI)
            // The nested resource info tree is converted as well, since the parent insert and
            // container link read parent URIs from it.
            convertResourceUriToResourceIdInResourceInfo(responseShare.responseInfo.info)
        }
    }

    /**
     * Recurses through children and parents, converting each nested resourceUri in place; depth
     * follows how deeply the response nests info objects.
     */
    private fun convertResourceUriToResourceIdInResourceInfo(responseInfo: ResponseResourceInfo) {
        responseInfo.resourceUri = convertToResourceId(responseInfo.resourceUri)

        responseInfo.children.forEach { childInfo ->
            convertResourceUriToResourceIdInResourceInfo(childInfo.info)
        }

        responseInfo.parents.forEach { parentInfo ->
            convertResourceUriToResourceIdInResourceInfo(parentInfo.info)
        }
    }

    public override fun builder(): AbstractBodyBuilder {
        // This operation does not contain a request body.
        return EmptyBodyBuilder()
    }

    /**
     * Operations are only collected here; nothing reaches the database until the execute call at
     * the end.
     */
    override fun syncLocalDB(context: Context, responseShares: Array<ResponseShareDetail>?, headers: Map<String, String>) {
        val operations = LinkedList<ContentProviderOperationWrapper>()

        // With a null response the list stays empty, so no delete is issued and existing local
        // shares are kept; otherwise all share rows are deleted before any are re-inserted.
        responseShares?.let { shares ->
            operations.add(buildDeleteAllSharesOperation())

            for (responseShareDetail in shares) {

                // The resource row goes in before the container link and share row that refer to
                // it.
                operations.add(buildInsertResourceOperation(responseShareDetail))

                if (responseShareDetail.responseInfo.hasParent()) {
                    // The parent is inserted before the child-to-parent link so the link has a row
                    // to point at.
                    operations.add(buildInsertParentResourceOperation(responseShareDetail))
                    operations.add(buildUpsertContainerOperation(responseShareDetail))
                }

                val resourceType = ResourceType.getEnum(responseShareDetail.responseInfo.info.resourceType)
                // Meta rows are written only for files whose meta exists and has a non-empty
                // thumbnail URI.
                if (ResourceType.FILE == resourceType) {
                    val meta = responseShareDetail.responseInfo.meta
                    if (meta != null && !StringUtils.isEmpty(meta.thumbnailURI)) {
                        operations.add(buildInsertResourceMetaOperation(responseShareDetail))
                    }
                }

                // The share is keyed by resourceURI, which convertURLsToInternalIds has already
                // turned into an internal id.
                operations.add(SharesHelper.buildInsertShareOperation(accountId, responseShareDetail.resourceURI, responseShareDetail))
            }
        }
        // Runs even when the list is empty.
        execute(context.contentResolver, operations)
    }

    private fun buildDeleteAllSharesOperation(): ContentProviderOperationWrapper {
        // Deletes every share row of this account in one operation, clearing shares that no longer
        // exist on the server.
        val wrapper = ContentProviderOperationWrapper(
                "DELETE ALL SHARES ",
                ContentProviderOperation.newDelete(Contract.getBaseResourceShareUri(accountId)).build(), 0, Integer.MAX_VALUE)
        return wrapper
    }

    private fun buildInsertResourceOperation(responseShare: ResponseShareDetail): ContentProviderOperationWrapper {
        return resourceInsertHelper.buildInsertResourceOperation(orm, accountId, responseShare.responseInfo)
    }

    // the parent is always a container or an alias container
    private fun buildInsertParentResourceOperation(responseShare: ResponseShareDetail): ContentProviderOperationWrapper {

        val insert = ContentProviderOperation
                .newInsert(Contract.getResourceTryInsertUri(accountId))

        // Only the first parent in the list is used.
        val parentUri: String = responseShare.responseInfo.info.parents[0].info.resourceUri
        insert.withValue("resourceURI", parentUri)
        // The URI alone decides between alias container and plain container for the parent row.
        if (ContainerHelper.isAliasContainer(parentUri)) {
            insert.withValue("resourceType", ResourceType.ALIASCONTAINER.value)
        } else {
            insert.withValue("resourceType", ResourceType.CONTAINER.value)
        }

        return ContentProviderOperationWrapper("INSERT parent resource $parentUri", insert.build())
    }

    private fun buildUpsertContainerOperation(responseShare: ResponseShareDetail): ContentProviderOperationWrapper {

        val resourceUri: String = responseShare.resourceURI
        // Uses the same first parent as buildInsertParentResourceOperation, so the link matches
        // the inserted parent.
        val parentUri: String = responseShare.responseInfo.info.parents[0].info.resourceUri

        // The "upsert" path segment is appended to the container URI, and parent and child ids go
        // in as the only values.
        return ContentProviderOperationWrapper("INSERT CHILD $resourceUri into parent: $parentUri",
                ContentProviderOperation.newInsert(Contract.getBaseResourceContainerUri(accountId)
                        .buildUpon().appendEncodedPath("upsert").build())
                        .withValue("parent_id", parentUri)
                        .withValue("child_id", resourceUri).build())
    }

    private fun buildInsertResourceMetaOperation(responseShare: ResponseShareDetail): ContentProviderOperationWrapper {

        val values = ContentValues()
        val meta = responseShare.responseInfo.meta
        // The caller invokes this only after checking that meta is non-null with a non-empty
        // thumbnail, so the non-null assertion holds on that path.
        values.put("thumbnailURI", meta!!.thumbnailURI)
        values.put("resource_id", responseShare.resourceURI)

        return ContentProviderOperationWrapper("INSERT meta for " + responseShare.resourceURI,
                ContentProviderOperation.newInsert(
                        Contract.getResourceMetaUpsertUri(accountId)).withValues(values).build())
    }

    companion object {

        const val PATH = "share"

        private const val SHARES_OPERATION_QUERY_PARAMS: String = "?option=thumbnails"

        @JvmField
        val CREATOR = object : Parcelable.Creator<SharesOperation> {
            // Rebuilds the operation through the parcel constructor.
            override fun createFromParcel(parcel: Parcel): SharesOperation {
                return SharesOperation(parcel)
            }

            override fun newArray(size: Int): Array<SharesOperation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
