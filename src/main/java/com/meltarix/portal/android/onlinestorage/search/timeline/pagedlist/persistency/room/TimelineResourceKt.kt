@file:JvmName("TimelineResourceKt")

package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight

/**
 * Extension function to get a [TimelineResource] from a [Resource].
 * @return The correspondent [TimelineResource] created from the received [Resource].
 */
fun Resource.toTimelineResource() = TimelineResource(
    resourceId,
    name,
    mimeType.orEmpty(),
    eTag!!,
    size,
    thumbnailUri,
    creationMillis,
    parentResourceId,
    isShared,
    shareExpirationDateMillis,
    hasSharePin(),
    description,
    modificationMillis,
    serverCreationMillis
)

/**
 * Extension function to get a [Resource] from a [TimelineResource].
 * @return The correspondent [Resource] created from the received [TimelineResource].
 */
fun TimelineResource.toResource() = Resource(
    resourceId,
    name,
    ResourceHelper.normalizeFileName(name),
    mimeType,
    ResourceType.FILE,
    eTag,
    null,
    size,
    false,
    thumbnailUri,
    null,
    creationMillis,
    null,
    parentResourceId,
    isShared,
    shareExpirationDateMillis,
    hasSharePin,
    description,
    modificationMillis,
    serverCreationMillis
)

/**
 * Extension function to get a [ResourceLight] from a [TimelineResource].
 * @return The correspondent [ResourceLight] created from the received [TimelineResource].
 */
fun TimelineResource.toResourceLight() = ResourceLight.create(
    resourceId,
    name,
    mimeType,
    eTag,
    thumbnailUri,
    creationMillis,
    parentResourceId,
    description
)
