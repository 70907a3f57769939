package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * TimelineResource. This is the resource contained by a TimelineItem.
 *
 * resourceId Resource identifier given by the server.
 * name Resource name
 * mimeType Mimetype of the resource.
 * eTag Entity tag of the resource.
 * size Resource size in bytes.
 * thumbnailUri Uri to access the resource's thumbnail.
 * creationMillis The Unix time the resource was created in milliseconds.
 * parentResourceId Identifier of the parent resource.
 * isShared True if this resource is shared. False otherwise.
 * shareExpirationDateMillis The Unix time the resource sharing expires.
 * hasSharePin True if this shared resource is using a pin. False otherwise.
 * description Resource description.
 * modificationMillis The Unix time the resource was modified in milliseconds.
 * serverCreationMillis Server epoch creation time in milliseconds.
 */
data class TimelineResource(
    val resourceId: String,
    val name: String,
    var mimeType: String,
    val eTag: String,
    val size: Long,
    val thumbnailUri: String?,
    val creationMillis: Long,
    val parentResourceId: String,
    val isShared: Boolean,
    val shareExpirationDateMillis: Long,
    @get:JvmName("hasSharePin") val hasSharePin: Boolean,
    val description: String?,
    val modificationMillis: Long,
    val serverCreationMillis: Long
) {

    /**
     * This does not override Any.equals, which still compares two TimelineResource values by their
     * data class fields. This infix form compares against a Resource field by field. Resource
     * fields that TimelineResource lacks are not checked, such as the normalized name and the
     * resource type.
     */
    infix fun equals(other: Resource?): Boolean {
        if (other == null) return false
        if (resourceId != other.resourceId) return false
        // eTag is compared early, right after the id, because a mismatch there means the resource
        // content changed. toTimelineResource asserts eTag is non-null, so a Resource with a null
        // eTag can never be stored as a TimelineResource in the first place.
        if (eTag != other.eTag) return false
        if (name != other.name) return false
        if (mimeType != other.mimeType) return false
        if (size != other.size) return false
        if (thumbnailUri != other.thumbnailUri) return false
        if (creationMillis != other.creationMillis) return false
        if (parentResourceId != other.parentResourceId) return false
        if (isShared != other.isShared) return false
        if (shareExpirationDateMillis != other.shareExpirationDateMillis) return false
        if (hasSharePin != other.hasSharePin()) return false
        if (description != other.description) return false
        if (modificationMillis != other.modificationMillis) return false
        if (serverCreationMillis != other.serverCreationMillis) return false

        return true
    }
}
