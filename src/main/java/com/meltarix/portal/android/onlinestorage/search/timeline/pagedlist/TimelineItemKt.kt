/*
 * Converts between the full Resource and the compact ResourceLight. toResource returns a Resource
 * unchanged and expands a ResourceLight; any other ResourceBasic subtype fails the cast.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic

internal fun ResourceBasic.toResource(): Resource {
    return if (this is Resource) this else ResourceLight.toResource(this as ResourceLight)
}

internal fun Resource.toResourceLight(): ResourceLight {

    // A null mime type is passed as an empty string, while a null eTag makes the !! throw.
    return ResourceLight.create(
        resourceId = resourceId,  // todo we should use resource id in long format
        name = name,
        mimeType = mimeType.orEmpty(),
        eTag = eTag!!,
        thumbnailUri = thumbnailUri,
        creationMillis = creationMillis,
        parentResourceId = parentResourceId,
        description = description
    )
}
