/*
 * Declares the parcelable shape that full and compact resources share, so screens can handle
 * either through one type. Subclasses supply every field; isMedia is derived from mimeType and
 * resourceType, and the companion turns a collection into an array of resource ids.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import android.os.Parcelable

/**
 * What every resource shown in the cloud screens has, whether a full one or a compact one.
 */
abstract class ResourceBasic : Parcelable {
    abstract val resourceId: String
    abstract val name: String
    abstract val mimeType: String?
    abstract val resourceType: ResourceType
    abstract val eTag: String?
    abstract val thumbnailUri: String?
    abstract val creationMillis: Long
    abstract val parentResourceId: String
    abstract val description: String?

    /**
     * Images and videos are media: they open in the in-app media browser.
     */
    val isMedia: Boolean
        get() {
            // A null mime type is never media. A container whose mime type starts with "image/"
            // also gives false, because of the FILE check.
            val type = mimeType ?: return false
            return resourceType == ResourceType.FILE && (type.startsWith("image/") || type.startsWith("video/"))
        }

    companion object {
        @JvmStatic
        fun getArrayOfResKeys(resources: Collection<ResourceBasic>): Array<String> =
            resources.map { it.resourceId }.toTypedArray()
    }
}
