/*
 * Keeps two in-memory lookup tables for external shares: one from each share context to its
 * optional pin, and one from a key for each resource to the hash of the share that resource came
 * from. Callers register a share with addExternalShare and its listed resources with
 * addExternalResources. A lookup then goes from the resource to its key, then to the share hash,
 * then to the first registered context with that hash, and finally to its pin. Entries are only
 * added or overwritten, never removed.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This class keeps track of the share details that are associated with resources.
 *
 */
@Singleton
class ExternalShareContextProvider @Inject constructor() : ExternalShareContextLookup, ExternalShareContextEditor {
    /**
     * Contexts compare by value, so registering an equal owner id and hash again replaces the
     * stored pin rather than adding an entry.
     */
    private val externalSharesToPin = linkedMapOf<ExternalShareContext, String?>()
    /**
     * A later share that lists a resource with the same key replaces the earlier share hash for
     * it.
     */
    private val externalResourcesToShareHash = linkedMapOf<String, String>()

    override fun addExternalShare(externalShareContext: ExternalShareContext, pin: String?) {
        externalSharesToPin[externalShareContext] = pin
    }

    override fun addExternalResources(resources: List<Resource>, shareContext: ExternalShareContext) {
        resources.forEach { external -> externalResourcesToShareHash[getLookupTableKey(external)] = shareContext.shareHash }
    }

    override fun isResourceExternal(resource: Resource): Boolean {
        return externalResourcesToShareHash.containsKey(getLookupTableKey(resource))
    }

    /**
     * For example, a root resource with serverCreationMillis 1500 is keyed "1500", while one with
     * 0 falls back to its resource id.
     */
    private fun getLookupTableKey(resource: Resource) =
            // Root resources with a known server creation time are keyed by that time,
            // all others by their resource id.
            if (ContainerHelper.isRoot(resource.resourceId) && resource.serverCreationMillis > 0) {
                resource.serverCreationMillis.toString()
            } else {
                resource.resourceId
            }

    override fun getExternalResourceShareContextAndPin(resource: Resource): ExternalShareContextWithPin? {
        return externalResourcesToShareHash[getLookupTableKey(resource)]
                ?.let { targetHash ->
                    val externalShareContext = externalSharesToPin.keys.firstOrNull { context -> context.shareHash == targetHash }

                    // The result is null when the resource was never registered or when no
                    // registered context has the hash.
                    externalShareContext?.let {
                        ExternalShareContextWithPin(it, externalSharesToPin[it])
                    }
                }
    }
}
