/*
 * Fetches one resource by id with a GET request and mirrors the answer into the app's content
 * provider. The response feeds the listed resource, its first parent, its children, EXIF-style
 * data, metadata and shares into that store. onPrepare may fill the request ETag from the stored
 * row. parseResponse records metaETag, which syncLocalDB and rollbackSync then use. syncLocalDB
 * queues all writes as ContentProviderOperationWrapper items, adds a child diff produced by
 * ListOperationDiffTool callbacks, and executes them as one list. Afterwards it adjusts synced
 * status directly through the resolver. Subclasses can return false from expectingChildNodes to
 * skip the diff, the mount filtering and the synced-status updates.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.Context
import java.net.HttpURLConnection
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.lib.util.Io
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import java.io.File
import java.io.IOException
import java.util.LinkedList
import okhttp3.Response
import timber.log.Timber

open class ListOperation : AbstractResourceOperation<ResponseInfo> {

    private val resourceInsertHelper = ResourceInsertHelper()
    /**
     * Filled by parseResponse from the body's info.metaETag, and an empty string rather than null
     * when the body or field is missing. It is written into the resource row and passed to the
     * synced-status helpers. It stays null until a response is parsed, unless a parcel restored
     * one.
     */
    private var metaETag: String? = null
    /**
     * Kept only so the value survives a parcel round trip, where it is stored as an absolute path.
     */
    private val externalFolder: File
    private val eTagResolution: ETagResolution

    /**
     * Reads fields in exactly the order writeToParcel writes them after the superclass data:
     * metaETag, folder path, resolution ordinal. Changing one side without the other would shift
     * every later read.
     */
    constructor(parcel: Parcel) : super(parcel) {
        metaETag = parcel.readString()
        externalFolder = File(parcel.readString())
        // The enum is restored by ordinal, so reordering ETagResolution constants would turn
        // parceled values into a different resolution.
        eTagResolution = ETagResolution.values()[parcel.readInt()]
    }

    constructor(
        resourceId: String,
        eTag: String?,
        eTagResolution: ETagResolution,
        accountId: AccountId,
        externalFolder: File
    ) : super(PATH, AbstractRestFSOperation.Method.GET, eTag, accountId, resourceId) {
        // syncMeta and syncShare later check ENABLE_METADATA and ENABLE_SHARES with hasOption.
        // With these set, a response lacking a meta or share block causes the local rows to be
        // deleted, not left alone.
        addOption(AbstractResourceOperation.OPTION.QUERY_OFFSET)
        addOption(AbstractResourceOperation.OPTION.QUERY_MAX)
        addOption(AbstractResourceOperation.OPTION.ENABLE_SHARES)
        addOption(AbstractResourceOperation.OPTION.ENABLE_THUMBNAIL)
        addOption(AbstractResourceOperation.OPTION.ENABLE_METADATA)
        addOption(AbstractResourceOperation.OPTION.FIELDS_FILTER)
        addOption(AbstractResourceOperation.OPTION.ENABLE_PROPERTIES)
        this.externalFolder = externalFolder
        this.eTagResolution = eTagResolution
    }

    /**
     * Appends this class's fields after the superclass data, in the order the parcel constructor
     * reads them back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(metaETag)
        out.writeString(externalFolder.absolutePath)
        out.writeInt(eTagResolution.ordinal)
    }

    /**
     * Walks the tree recursively, rewriting each node's resourceUri with convertToResourceId and
     * then descending into its children and parents. Every nested node therefore carries an
     * internal id before syncLocalDB reads them. A null node is skipped.
     */
    override fun convertURLsToInternalIds(responseWithRelativePaths: ResponseInfo?) {
        if (responseWithRelativePaths != null) {
            responseWithRelativePaths.info.resourceUri =
                convertToResourceId(responseWithRelativePaths.info.resourceUri)

            if (responseWithRelativePaths.hasChildren()) {
                for (resourceResponse in responseWithRelativePaths.info.children)
                    convertURLsToInternalIds(resourceResponse)
            }

            if (responseWithRelativePaths.hasParent()) {
                responseWithRelativePaths.info.parents.forEach {
                    convertURLsToInternalIds(it)
                }
            }
        }
    }

    override fun builder(): EmptyBodyBuilder {
        return EmptyBodyBuilder()
    }

    /**
     * Only ETAG_FROM_DB_AS_FALLBACK with an empty oldETag triggers the database lookup. Other
     * resolutions keep the ETag given to the constructor. The lookup can still leave oldETag null
     * when no row exists.
     */
    override fun onPrepare(context: Context) {
        if (ETagResolution.ETAG_FROM_DB_AS_FALLBACK == eTagResolution && StringUtils.isEmpty(oldETag)) {
            oldETag = getETagOfCurrentResource(context)
        }
    }

    /**
     * Queries the account's resource table for the row whose resourceURI equals resourceId and
     * returns its headerETag. It returns null when the cursor is null or empty. The finally block
     * closes the cursor even if the query or read throws.
     */
    private fun getETagOfCurrentResource(context: Context): String? {
        // Base URIs are initialised from the context before the account-scoped resource URI is
        // built from them.
        Contract.initBaseUris(context)
        val uri = Contract.getBaseResourceUri(accountId)
        var cursor: Cursor? = null
        var retETag: String? = null
        try {
            cursor = context.contentResolver.query(uri,
                arrayOf("headerETag"),
                "resourceURI = ?",
                arrayOf(resourceId),
                null)
            if (cursor != null && cursor.moveToFirst()) {
                retETag =
                    cursor.getString(cursor.getColumnIndex("headerETag"))
            }
        } finally {
            Io.closeQuietly(cursor)
        }
        return retETag
    }

    @Throws(IOException::class)
    override fun parseResponse(response: Response): ResponseInfo? {
        // The superclass produces the parsed body; orEmpty turns a null response, info or field
        // into an empty metaETag, so later writes never see null from this path.
        val resp = super.parseResponse(response)
        metaETag = resp?.info?.metaETag.orEmpty()
        return resp
    }

    /**
     * Stores the result of a request that was sent with syncing switched off, as syncLocalDB would
     * have right after the answer.
     */
    @Throws(LocalDataSyncFailedException::class)
    fun syncLocalDbBasedOnPreviousResult(context: Context) {
        // 304 means the stored copy is current, so neither the database nor observers are touched.
        if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            return
        }
        syncLocalDB(context, result, emptyMap())
        // Observers of the sync URI are told about the change only when that URI is set;
        // syncLocalDB itself sends no notification.
        notificationOnSyncURI?.let { context.contentResolver.notifyChange(it, null) }
    }

    @Throws(LocalDataSyncFailedException::class)
    override fun syncLocalDB(
        context: Context,
        responseInfo: ResponseInfo?,
        headers: Map<String, String>
    ) {
        // A missing body is logged and leaves the database untouched; no rows are deleted.
        if (responseInfo == null) {
            Timber.w("ListOperation has received empty response")
            return
        }
        val resolver = context.contentResolver
        val ops = LinkedList<ContentProviderOperationWrapper>()
        // Mount children of the root are removed from the response before any operation is built,
        // so they are neither inserted nor seen by the diff.
        removeMountResourcesFromRoot(responseInfo)
        // The listed resource's own row goes first, so the links, metadata and ETag update queued
        // after it refer to an existing row.
        ops.add(
                resourceInsertHelper.buildInsertResourceOperation(orm, accountId, responseInfo, true)
        )
        // Only the first parent is used. If there is none, no parent row or parent-child link is
        // written.
        val parentResourceIds = getParentResourceIdOfTheResourceFromResponse(responseInfo)
        parentResourceIds?.let { parentResourceId ->
            ops.add(buildInsertParentResourceOperation(parentResourceId))
            ops.add(buildUpsertContainerOperation(parentResourceId, resourceId))
            ops.add(buildUpsertChildOperation(parentResourceId, responseInfo))
        }
        // Operations for the listed resource itself: EXIF data, metadata and shares. The ETag
        // update follows them.
        ops.addAll(buildUpsertExifData(responseInfo))
        ops.addAll(syncMeta(responseInfo))
        ops.addAll(syncShare(responseInfo))
        ops.add(buildUpdateEtagOperation(resourceId, metaETag, headerETag))
        // The child diff is appended last, after the parent's own rows are queued.
        if (expectingChildNodes()) {
            ops.addAll(createDiff(resolver, resourceId, responseInfo))
        }
        // The batch is executed before any synced-status call, because those helpers query and
        // update through the resolver directly and need the new rows and ETags in place.
        execute(resolver, ops)
        if (expectingChildNodes()) {
            // mark the listed resource as synced by its etag
            ResourceHelper.updateSyncedStatusByEtag(resolver,
                resourceId, metaETag,
                accountId)
            // Only non-container children are compared in removeLocallyStoredFilesIfOutOfSync;
            // containers instead get the same ETag-based synced marking as the listed folder.
            if (responseInfo.hasChildren()) {
                val children = responseInfo.info.children
                // delete local files if we have out-of-date versions of them
                removeLocallyStoredFilesIfOutOfSync(
                    resolver,
                    children
                )
                children.forEach { response ->
                    if (response.info.isContainer()) {
                        // mark containers as we do for root folder
                        ResourceHelper.updateSyncedStatusByEtag(resolver,
                            response.info.resourceUri, response.info.metaETag, accountId)
                    }
                }
            }
        }
    }

    /**
     * Returns the first parent's resourceUri, or null when the parents list is absent, empty or
     * its first entry has no info.
     */
    private fun getParentResourceIdOfTheResourceFromResponse(responseInfo: ResponseInfo?) =
        responseInfo?.info?.parents?.getOrNull(0)?.info?.resourceUri

    /**
     * ListOperationDiffTool compares the locally stored children of resourceId with the response
     * and reports differences through the callback. Each callback appends operations to the list
     * returned here. Positions index into responseInfo.info.children after mount entries were
     * removed.
     */
    private fun createDiff(
        contentResolver: ContentResolver,
        resourceId: String,
        responseInfo: ResponseInfo
    ): Collection<ContentProviderOperationWrapper> {
        val operations = ArrayList<ContentProviderOperationWrapper>()
        val callback = object : ListOperationDiffTool.DiffCallback {

            // A new child gets its resource row, EXIF data, a link to this parent and its shares.
            // Metadata is inserted only when present; unlike syncMeta, an absent meta block
            // deletes nothing here.
            override fun onItemInserted(resId: String, position: Int) {
                val resourceReceived = responseInfo.info.children[position]
                operations.add(
                    resourceInsertHelper.buildInsertResourceOperation(orm, accountId, resourceReceived, false)
                )
                operations.addAll(buildUpsertExifData(resourceReceived))
                operations.add(
                    buildUpsertChildOperation(resourceId, resourceReceived)
                )
                if (resourceReceived.meta != null) {
                    operations.add(buildInsertMetadataOperation(resourceReceived))
                }
                operations.addAll(syncShare(resourceReceived))
            }

            // Removal only deletes container links naming this child; the resource row itself
            // stays.
            override fun onItemRemoved(resId: String) {
                operations.addAll(
                    syncDeleteChild(resId)
                )
            }

            // A modified child is handled as removal followed by insertion, so its links are
            // dropped and rebuilt with the received data.
            override fun onItemModified(resId: String, position: Int) {
                onItemRemoved(resId)
                onItemInserted(resId, position)
            }

            override fun onResourceMetaModified(resId: String, position: Int) {
                val resourceReceived = responseInfo.info.children[position]
                operations.addAll(
                    syncMeta(resourceReceived)
                )
            }

            override fun onResourceShareModified(resId: String, position: Int) {
                val resourceReceived = responseInfo.info.children[position]
                operations.addAll(
                    syncShare(resourceReceived)
                )
            }
        }
        val localTree = ListOperationDiffTool(
            callback
        )
        localTree.findDiff(contentResolver, resourceId, accountId, responseInfo)
        return operations
    }

    /**
     * Maps each non-container child id to its remote metaETag and then reads the local rows for
     * those ids. A row loses its synced status only when it has a synced_etag and a non-null local
     * metaETag that differs from the remote one. Example: synced_etag "a", local metaETag "x",
     * remote "y" removes the status; with remote "x" nothing changes.
     */
    private fun removeLocallyStoredFilesIfOutOfSync(
        contentResolver: ContentResolver,
        children: List<ResponseInfo>
    ) {
        val remoteResourceIdToOwnETags = HashMap<String, String>(children.size)
        for (resourceInfo in children) {
            if (!resourceInfo.info.isContainer()) {
                remoteResourceIdToOwnETags[resourceInfo.info.resourceUri] = resourceInfo.info.metaETag
            }
        }

        ResourceHelper.queryResourcesSafe(
            contentResolver,
            remoteResourceIdToOwnETags.keys, accountId,
            object : ResourceHelper.CursorCallback {
                override fun onNextValue(cursor: Cursor): Boolean {
                    val localSyncedETag = cursor.getString(
                        cursor.getColumnIndex("synced_etag"))
                    val localOwnETag = cursor.getString(
                        cursor.getColumnIndex("metaETag"))
                    val resourceId = cursor.getString(
                        cursor.getColumnIndex("resourceURI"))
                    val remoteOwnETag = remoteResourceIdToOwnETags[resourceId]
                    if (localSyncedETag != null) {
                        if (localOwnETag != null && localOwnETag != remoteOwnETag) {
                            ResourceHelper.removeResourceSyncedStatus(
                                contentResolver,
                                resourceId,
                                accountId
                            )
                        }
                    }
                    // Returns true for every row, whether or not the status was removed.
                    return true
                }
            })
    }

    /**
     * A present meta block is upserted. An absent one deletes the stored metadata only when
     * metadata was requested and the resource is not a container. Otherwise nothing is queued.
     */
    private fun syncMeta(responseInfo: ResponseInfo) = mutableListOf<ContentProviderOperationWrapper>().apply {
        when (responseInfo.meta) {
            null -> when {
                hasOption(AbstractResourceOperation.OPTION.ENABLE_METADATA) && !responseInfo.info.isContainer() -> {
                    Timber.v("Metadata requested but none recieved. Will delete local entry in DB")
                    add(buildDeleteMetaInfoOperation(responseInfo))
                }
                else -> { /* no-op */ }
            }
            else -> add(buildInsertMetadataOperation(responseInfo))
        }
    }

    private fun buildInsertMetadataOperation(res: ResponseInfo): ContentProviderOperationWrapper {

        // Callers check that meta is non-null before getting here. A null result from
        // toContentValues throws, which stops building the batch before anything executes.
        val metaInfo = res.meta!!
        val metaValues = orm.toContentValues(metaInfo)
            ?: throw IllegalArgumentException("Could not create values for $res")

        metaValues.put("resource_id", res.info.resourceUri)

        return ContentProviderOperationWrapper("INSERT meta for " + res.info.resourceUri,
            ContentProviderOperation
                .newInsert(Contract.getResourceMetaUpsertUri(accountId))
                .withValues(metaValues)
                .build()
        )
    }

    /**
     * Mirrors syncMeta for shares: present shares are upserted, absent ones delete the stored
     * share rows when shares were requested, regardless of resource type.
     */
    private fun syncShare(info: ResponseInfo) =
        mutableListOf<ContentProviderOperationWrapper>().apply {
            when (info.share) {
                null -> when {
                    hasOption(AbstractResourceOperation.OPTION.ENABLE_SHARES) -> {
                        add(buildDeleteShareOperation(info.info.resourceUri))
                    }
                    else -> { /* no-op */ }
                }
                else -> addAll(buildUpsertShareOperation(info))
            }
        }

    private fun buildDeleteMetaInfoOperation(parent: ResponseInfo): ContentProviderOperationWrapper {
        return ContentProviderOperationWrapper("DELETE META: " + parent.info.resourceUri,
            ContentProviderOperation
                .newDelete(Contract.getBaseResourceMetaUri(accountId))
                .withSelection("resource_id = ?",
                    arrayOf(parent.info.resourceUri)).build(),
            0, Int.MAX_VALUE
        )
    }

    private fun buildDeleteShareOperation(resourceId: String): ContentProviderOperationWrapper {
        return ContentProviderOperationWrapper("DELETE SHARE: " + resourceId,
            ContentProviderOperation
                .newDelete(Contract.getBaseResourceShareUri(accountId))
                .withSelection("resource_id = ?",
                    arrayOf(resourceId)).build(),
            0, Int.MAX_VALUE
        )
    }

    /**
     * EXIF entries are upserted unchanged. documentedData is first cut down to the four documented
     * keys, and those entries are upserted into the same table using the plain key as the tag.
     */
    private fun buildUpsertExifData(child: ResponseInfo) =
        mutableListOf<ContentProviderOperationWrapper>().apply {
            child.exifData?.let {
                addAll(
                    buildUpsertExifOperation(child.info.resourceUri,
                        it)
                )
            }

            child.documentedData?.let {
                val parsedDocumentedDataMap = parseDocumentedData(it)
                addAll(
                    buildUpsertExifOperation(child.info.resourceUri,
                        parsedDocumentedDataMap)
                )
            }
        }

    private fun buildUpsertShareOperation(res: ResponseInfo) = mutableListOf<ContentProviderOperationWrapper>().apply {
        val share = res.share

        // Only the first share entry is stored. A share block with an empty or missing list queues
        // nothing, not even a delete.
        if (share?.share?.isNotEmpty() == true) {
            val item = share.share[0]
            add(
                SharesHelper.buildInsertShareOperation(accountId,
                    res.info.resourceUri, item)
            )
        }
    }

    /**
     * The parent is created through the try-insert URI with only its id and the CONTAINER type.
     */
    private fun buildInsertParentResourceOperation(parentResourceId: String): ContentProviderOperationWrapper {
        return ContentProviderOperationWrapper("INSERT parent resource " + parentResourceId,
            ContentProviderOperation
                .newInsert(Contract.getResourceTryInsertUri(accountId))
                .withValue("resourceURI", parentResourceId)
                .withValue("resourceType", ResourceType.CONTAINER.value)
                .build()
        )
    }

    /**
     * Runs only when children are expected and the listed resource is the root. Mount entries are
     * removed in place from the response's child list, which the later position-based callbacks
     * read.
     */
    private fun removeMountResourcesFromRoot(responseInfo: ResponseInfo) {
        if (expectingChildNodes() && ContainerHelper.isRoot(responseInfo.info.resourceUri)) {
            val iterator = responseInfo.info.children.iterator()
            while (iterator.hasNext()) {
                if (ContainerHelper.isMount(iterator.next().info.resourceUri)) {
                    iterator.remove()
                }
            }
        }
    }

    protected fun syncDeleteChild(resourceId: String): Array<ContentProviderOperationWrapper> {
        val childrenOps = LinkedList<ContentProviderOperationWrapper>()
        childrenOps.add(
            buildDeleteChildOperation(resourceId)
        )
        return childrenOps.toTypedArray()
    }

    /**
     * Deletes every container row whose child_id is this id, whichever parent it belongs to.
     */
    private fun buildDeleteChildOperation(resourceId: String): ContentProviderOperationWrapper {
        return ContentProviderOperationWrapper("DELETE item with resourceId " + resourceId,
            ContentProviderOperation
                .newDelete(Contract.getBaseResourceContainerUri(accountId))
                .withSelection("child_id = ?",
                    arrayOf(resourceId)).build(),
            0, Int.MAX_VALUE
        )
    }

    private fun buildUpdateEtagOperation(
        resourceId: String,
        metaETag: String?,
        headerETag: String?
    ): ContentProviderOperationWrapper {
        // Targets the resource URI with resourceId appended as an already encoded path segment. It
        // writes both the body ETag and the header ETag.
        return ContentProviderOperationWrapper("UPDATE " + resourceId + " metaETag:" + metaETag,
            ContentProviderOperation
                .newUpdate(Contract.getBaseResourceUri(accountId).buildUpon()
                    .appendEncodedPath(resourceId).build())
                .withValue("metaETag", metaETag)
                .withValue("headerETag", headerETag)
                .build(),
            0, 1
        )
    }

    protected fun buildUpsertChildOperation(
        parentResourceId: String,
        child: ResponseInfo
    ): ContentProviderOperationWrapper {
        return buildUpsertContainerOperation(parentResourceId, child.info.resourceUri)
    }

    /**
     * Links child to parent through the container table's "upsert" path.
     */
    private fun buildUpsertContainerOperation(
        parentResourceId: String,
        resourceId: String
    ): ContentProviderOperationWrapper {
        return ContentProviderOperationWrapper(
            "INSERT CHILD $resourceId into parent: $parentResourceId",
            ContentProviderOperation
                .newInsert(Contract.getBaseResourceContainerUri(accountId).buildUpon().appendEncodedPath(
                        "upsert"
                ).build())
                .withValue("parent_id", parentResourceId)
                .withValue("child_id", resourceId)
                .build()
        )
    }

    /**
     * Copies only height, width, latitude and longitude and drops any other key. For example
     * {"height":"480","make":"X"} becomes {"height":"480"}. An empty result queues no EXIF
     * operations.
     */
    private fun parseDocumentedData(documentedData: Map<String, String>): Map<String, String> {
        val parsedMap = HashMap<String, String>()

        if (documentedData.containsKey(DOCUMENTED_HEIGHT_TAG)) {
            parsedMap[DOCUMENTED_HEIGHT_TAG] = documentedData.get(DOCUMENTED_HEIGHT_TAG)!!
        }
        if (documentedData.containsKey(DOCUMENTED_WIDTH_TAG)) {
            parsedMap[DOCUMENTED_WIDTH_TAG] = documentedData.get(DOCUMENTED_WIDTH_TAG)!!
        }
        if (documentedData.containsKey(DOCUMENTED_LAT_TAG)) {
            parsedMap[DOCUMENTED_LAT_TAG] = documentedData.get(DOCUMENTED_LAT_TAG)!!
        }
        if (documentedData.containsKey(DOCUMENTED_LONG_TAG)) {
            parsedMap[DOCUMENTED_LONG_TAG] = documentedData.get(DOCUMENTED_LONG_TAG)!!
        }

        return parsedMap
    }

    /**
     * Queues one upsert per map entry; an empty map yields an empty list.
     */
    private fun buildUpsertExifOperation(resourceId: String, exifMap: Map<String, String>) = mutableListOf<ContentProviderOperationWrapper>().apply {
        for ((key, value) in exifMap) {
            add(
                ContentProviderOperationWrapper("INSERT EXIF for $resourceId->$value",
                    ContentProviderOperation
                        .newInsert(Contract.getResourceExifUpsertUri(accountId))
                        .withValue("resource_id", resourceId)
                        .withValue("exif_tag_hex", key)
                        .withValue("exif_value", value)
                        .build()
                )
            )
        }
    }

    /**
     * When children are expected, synced status is recomputed from the stored contents using the
     * parsed metaETag.
     */
    override fun rollbackSync(context: Context) {
        if (expectingChildNodes()) {
            ResourceHelper.updateSyncedStatusByContents(context.contentResolver,
                resourceId, metaETag, accountId)
        }
    }

    /**
     * @return <code>true</code> if we expect to receive child nodes with this resource.
     * If <code>true</code>, children of the same resource which exist in DB, but not present
     * in this response, will be deleted from DB.
     */
    protected open fun expectingChildNodes() = true

    companion object {

        /**
         * Path given to the superclass for every request built by the public constructor.
         */
        const val PATH = "__RESID__"
        /**
         * Parcelable creator; it always rebuilds a plain ListOperation, so a subclass restored
         * through it comes back as this base type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ListOperation> =
            object : Parcelable.Creator<ListOperation> {
                override fun createFromParcel(parcel: Parcel): ListOperation {
                    return ListOperation(parcel)
                }

                override fun newArray(size: Int): Array<ListOperation?> {
                    return arrayOfNulls(size)
                }
            }
        /**
         * Keys kept from documentedData by parseDocumentedData and stored as EXIF tags.
         */
        const val DOCUMENTED_HEIGHT_TAG = "height"
        const val DOCUMENTED_WIDTH_TAG = "width"
        const val DOCUMENTED_LAT_TAG = "latitude"
        const val DOCUMENTED_LONG_TAG = "longitude"
    }
}
