/*
 * Bundles the mutable list of resources shown for an external share with that share's info.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

data class ExternalShareState(val resources: MutableList<Resource>,
                         val shareInfo: ShareInfo)
