/*
 * Moves a set of resources into a target folder with one POST to the target's children/move path.
 * It then deletes the moved items' rows from the local resource container table. The constructor
 * turns the source keys into relative paths held by a ResourceListBuilder, which builder() hands
 * to the base class, and the target folder serves as the operation's resource id. After the
 * response, syncLocalDB builds delete operations and executes them, skipping items already stored
 * under the target.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.ContentProviderOperation
import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceListBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper

import java.net.HttpURLConnection
import java.util.LinkedList

import kotlin.jvm.JvmField

open class MoveResourcesOperation : AbstractChildrenOperation<ResponsePartialInfoCompact> {
    private val builder: ResourceListBuilder
    val targetResourceId: String

    /**
     * The conflictResolution value is appended as-is to the query string. targetResourceId is
     * copied from the resource id that the base class holds after construction.
     */
    constructor(
            fromResourceKeys: Array<String>,
            targetParentResource: String?,
            accountId: AccountId?,
            conflictResolution: String
    ) : super(
            PATH_WITH_CONFLICT_RESOLUTION + conflictResolution,
            AbstractRestFSOperation.Method.POST,
            accountId,
            targetParentResource
    ) {
        targetResourceId = resourceId
        builder = createBuilder(fromResourceKeys)
    }

    /**
     * The builder is read after the base state, in the same order writeToParcel uses.
     */
    constructor(source: Parcel) : super(source) {
        targetResourceId = resourceId
        builder = source.readParcelable(ResourceListBuilder::class.java.classLoader)!!
    }

    @Throws(LocalDataSyncFailedException::class)
    public override fun syncLocalDB(
            context: Context,
            response: Map<String, ResponsePartialInfoCompact>?,
            headers: Map<String, String?>
    ) {
        val resourceHelper = ResourceHelper(context)
        execute(context.contentResolver, syncMovesResources(resourceHelper, response))
    }

    private fun syncMovesResources(
            resourceHelper: ResourceHelper,
            response: Map<String, ResponsePartialInfoCompact>?
    ): List<ContentProviderOperationWrapper> {
        val operations: MutableList<ContentProviderOperationWrapper> = LinkedList()
        // A null response, or one with no multipart errors, counts as full success. In that case
        // every requested source is processed, not just the entries in the response.
        if (response == null || countMultipartErrors(response) == 0) {
            for (source in builder.resources) {
                // Rebuilds the resource id from the last two path segments. Example:
                // "../../../x/y" splits into [.., .., .., x, y], which gives "x/y".
                val pathSegments: Array<String> =
                        source.split("/").toTypedArray()
                val childResourceId =
                        pathSegments[pathSegments.size - 2] + "/" + pathSegments[pathSegments.size - 1]
                if (isTargetDifferentCurrentFolder(resourceHelper, childResourceId)) {
                    operations.add(buildRemoveFromParent(childResourceId))
                }
            }
        } else {
            // On partial failure, only entries whose status is 301 (moved permanently) are treated
            // as moved. Entries with any other status keep their local container rows.
            for ((key, value) in response) {
                val childResourceId = convertToResourceId(key)
                if (value.statusCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    if (isTargetDifferentCurrentFolder(resourceHelper, childResourceId)) {
                        operations.add(buildRemoveFromParent(childResourceId))
                    }
                }
            }
        }
        return operations
    }

    override fun builder(): ResourceListBuilder {
        return builder
    }

    /**
     * The response is parsed as a map from each source key to that item's own result.
     */
    override fun getResponseType(typeFactory: TypeFactory): JavaType {
        return typeFactory.constructMapType(
                Map::class.java,
                String::class.java,
                ResponsePartialInfoCompact::class.java
        )
    }

    private fun createBuilder(paths: Array<String>): ResourceListBuilder {
        val result = ResourceListBuilder()
        // Prefixes each key with three parent steps. Example: key "x/y" becomes "../../../x/y",
        // from which the sync step recovers "x/y".
        val relativePaths = Array(paths.size) { "../../../${paths[it]}" }
        result.addResources(*relativePaths)
        return result
    }

    /**
     * Whether the resource is unknown locally or not yet stored as a child of the target folder.
     */
    private fun isTargetDifferentCurrentFolder(resourceHelper: ResourceHelper, childResourceId: String): Boolean {
        val localResource = resourceHelper.getResourceById(childResourceId, accountId)
        // A resource that is unknown locally counts as different, so a delete is still queued for
        // it.
        return localResource == null || targetResourceId != localResource.parentResourceId
    }

    /**
     * Deletes every resource_container row whose child_id equals the resource id, which unlinks
     * the resource from any container it was listed in.
     */
    private fun buildRemoveFromParent(childResourceId: String): ContentProviderOperationWrapper {
        return ContentProviderOperationWrapper(
                "DELETE resource $childResourceId from resource_container",
                ContentProviderOperation.newDelete(Contract.getBaseResourceContainerUri(accountId))
                        .withSelection("child_id = ? ", arrayOf(childResourceId))
                        .build(),
                0,
                1
        )
    }

    /**
     * The builder is written after the base state, matching the Parcel constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeParcelable(builder, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoveResourcesOperation> =
                object : Parcelable.Creator<MoveResourcesOperation> {
                    override fun createFromParcel(source: Parcel): MoveResourcesOperation {
                        return MoveResourcesOperation(source)
                    }

                    override fun newArray(size: Int): Array<MoveResourcesOperation?> {
                        return arrayOfNulls(size)
                    }
                }
        private const val PATH = "__RESID__/children/move"
        private const val PATH_WITH_CONFLICT_RESOLUTION = "$PATH?conflictResolution="
    }
}
