/*
 * Callers must handle null from getExternalResourceShareContextAndPin, the case of a resource
 * without a known share context and pin.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Answers whether a resource was opened from someone else's share link, and with which share
 * (and pin) it can be downloaded.
 */
interface ExternalShareContextLookup {

    fun isResourceExternal(resource: Resource): Boolean

    fun getExternalResourceShareContextAndPin(resource: Resource): ExternalShareContextWithPin?
}
