/*
 * Pairs a resource list with the index of the selected item.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic

data class ResourcesWithSelectedPosition(val resources: List<ResourceBasic>, val selectedPosition: Int)
