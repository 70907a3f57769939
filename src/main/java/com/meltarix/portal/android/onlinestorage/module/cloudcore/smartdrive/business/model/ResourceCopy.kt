@file:JvmName("ResourceCopy")

package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

/**
 * A copy of the resource with the given fields changed (the screens edit the description and the
 * share state this way).
 */
fun Resource.copy(
    description: String? = this.description,
    isShared: Boolean = this.isShared,
    hasSharePin: Boolean = this.hasSharePin(),
    shareExpirationDateMillis: Long = this.shareExpirationDateMillis
): Resource = Resource(
    resourceId, name, normalizedName, mimeType, resourceType, eTag, syncedETag, size, isKeepOffline,
    thumbnailUri, downloadUri, creationMillis, displayMode, parentResourceId, isShared,
    shareExpirationDateMillis, hasSharePin, description, modificationMillis, serverCreationMillis
)
