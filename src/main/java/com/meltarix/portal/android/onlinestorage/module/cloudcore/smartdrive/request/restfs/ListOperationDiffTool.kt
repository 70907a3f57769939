/*
 * Builds a map of the folder's locally stored children from one query, then walks the server's
 * children in order, removing each matched entry from the map. Whatever remains in the map
 * afterwards was not listed by the server and is reported as removed. For example, local a, b and
 * c against a response of [a unchanged, d, b with a new content ETag] give onItemInserted(d, 1),
 * onItemModified(b, 2) and onItemRemoved(c).
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.ContentResolver
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo

/**
 * Compares the children of a folder stored locally with the children the server listed and
 * reports each difference to the callback: new, gone and changed (content or meta ETag) children,
 * and children whose links (meta) or share alone changed. Positions index the response's children.
 */
class ListOperationDiffTool(private val callback: DiffCallback) {

    interface DiffCallback {
        fun onItemInserted(resId: String, position: Int)
        fun onItemRemoved(resId: String)
        fun onItemModified(resId: String, position: Int)
        fun onResourceMetaModified(resId: String, position: Int)
        fun onResourceShareModified(resId: String, position: Int)
    }

    private class LocalChild(
        val contentETag: String?,
        val metaETag: String?,
        val downloadUri: String?,
        val thumbnailUri: String?,
        val shared: Boolean
    )

    fun findDiff(contentResolver: ContentResolver, resourceId: String, accountId: AccountId, responseInfo: ResponseInfo) {
        val local = HashMap<String, LocalChild>()
        /**
         * The resource URI is queried with the container's parent column and read with resource,
         * meta and share columns, so one row gives everything compared below. A null cursor leaves
         * the map empty, and every listed child is then reported as inserted.
         */
        contentResolver.query(
            Contract.getBaseResourceUri(accountId), null,
            Contract.ResourceContainer.PARENT_ID + " = ?", arrayOf(resourceId), null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Keyed by resource id, which is matched against each child's resourceUri; a child
                // counts as shared when its share id column is not null.
                local[cursor.getString(cursor.getColumnIndexOrThrow(Contract.Resource.RESOURCE_ID))] = LocalChild(
                    cursor.getString(cursor.getColumnIndexOrThrow(Contract.Resource.CONTENT_ETAG)),
                    cursor.getString(cursor.getColumnIndexOrThrow(Contract.Resource.METAETAG)),
                    cursor.getString(cursor.getColumnIndexOrThrow(Contract.ResourceMeta.DOWNLOAD_URI)),
                    cursor.getString(cursor.getColumnIndexOrThrow(Contract.ResourceMeta.THUMBNAIL_URI)),
                    !cursor.isNull(cursor.getColumnIndexOrThrow(Contract.ResourceShare.ID))
                )
            }
        }

        responseInfo.info.children.forEachIndexed { position, child ->
            val id = child.info.resourceUri
            val stored = local.remove(id)
            when {
                stored == null -> callback.onItemInserted(id, position)
                // An ETag change takes priority: such a child gets only onItemModified, and the
                // meta and share checks run only when both ETags match.
                stored.contentETag != child.info.contentETag || stored.metaETag != child.info.metaETag ->
                    callback.onItemModified(id, position)
                else -> {
                    // Meta and share changes are checked independently, so one child may get both
                    // callbacks; a missing meta compares as null URIs.
                    if (stored.downloadUri != child.meta?.downloadURI || stored.thumbnailUri != child.meta?.thumbnailURI) {
                        callback.onResourceMetaModified(id, position)
                    }
                    if (stored.shared != child.isShared) {
                        callback.onResourceShareModified(id, position)
                    }
                }
            }
        }
        /**
         * Removal order follows the HashMap's key order, so it is unspecified.
         */
        local.keys.forEach { callback.onItemRemoved(it) }
    }
}
