/*
 * Adapts a PCLDisplayFilter for the PCL library by turning it into JSON with SafeObjectMapper; the
 * JSON is produced again on each call rather than cached.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl.local

import com.meltarix.android.pcl.local.LocalPclDisplayFilterProvider
import com.meltarix.portal.android.lib.json.SafeObjectMapper
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PCLDisplayFilter

class GenericDisplayFilterProvider(private val displayFilter: PCLDisplayFilter) :
    LocalPclDisplayFilterProvider {
    private val objectMapper: SafeObjectMapper = SafeObjectMapper()

    override fun getDisplayFilterJson(): String {
        return objectMapper.writeValueAsString(displayFilter)
    }
}
