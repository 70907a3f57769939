/*
 * One page of resources, together with the total item count reported for the whole search.
 */
package com.meltarix.portal.android.onlinestorage.search

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

data class PagedResources(val totalItemCount: Int, val resources: List<Resource>)
