/*
 * addExternalShare takes the pin as optional, defaulting to null; addExternalResources ties listed
 * resources to the share context they came from.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Records the share links the user opened and the resources listed in them.
 */
interface ExternalShareContextEditor {

    fun addExternalShare(externalShareContext: ExternalShareContext, pin: String? = null)

    fun addExternalResources(resources: List<Resource>, shareContext: ExternalShareContext)
}
