/*
 * Serialises the given filter anew on every call, with a mapper owned by this provider, so the
 * JSON keys are the @JsonProperty names of PCLDisplayFilter.
 */
package com.meltarix.portal.pcl.local

import com.meltarix.android.pcl.local.LocalPclDisplayFilterProvider
import com.meltarix.portal.android.lib.json.SafeObjectMapper
import com.meltarix.portal.pcl.PCLDisplayFilter

/**
 * Supplies the display filter of a local mail PCL as JSON.
 */
class GenericDisplayFilterProvider(private val displayFilter: PCLDisplayFilter) :
    LocalPclDisplayFilterProvider {
    private val objectMapper: SafeObjectMapper = SafeObjectMapper()

    override fun getDisplayFilterJson(): String {
        return objectMapper.writeValueAsString(displayFilter)
    }
}
