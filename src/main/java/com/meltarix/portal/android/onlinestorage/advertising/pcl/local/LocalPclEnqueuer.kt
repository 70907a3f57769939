/*
 * Stores and removes a single local PCL list item that invites the user to enable auto backup,
 * using the library's local message manager on the shared PCL database. Enqueue builds the
 * message, then saves it; delete needs only the fixed id, so it removes what an earlier enqueue
 * saved. Both catch any exception from the manager and report it as a handled crash instead of
 * throwing.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl.local

import android.content.Context

import com.meltarix.android.pcl.local.LocalPCLManager
import com.meltarix.android.pcl.local.LocalPCLMessageBuilder
import com.meltarix.android.pcl.local.LocalPclIdProvider
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PCLDisplayFilter
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclLocation
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclSetup
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.R
import javax.inject.Inject

class LocalPclEnqueuer @Inject constructor(val context: Context) {
    private val localPclManager = LocalPCLManager(context, PclSetup.PCL_DB_NAME)

    fun enqueueAutoBackupAfterOnboardingPcl() {
        // The message is built outside the try, so a failure while building propagates to the
        // caller; only the save is guarded.
        val pclMessage: PCLMessage = createAutoBackupAfterOnboardingPcl()
        try {
            localPclManager.saveLocalPclMessage(pclMessage)
        } catch (e: Exception) {
            CrashInfo.submitHandledCrash(
                e,
                "Failed to enqueue a local " +
                    "autobackup_after_onboarding PCL"
            )
        }
    }

    fun deleteAutoBackupAfterOnboardingPcl() {
        try {
            // A new id provider with the same constant is enough to address the stored message.
            localPclManager.deleteLocalPCLMessage(
                createLocalPclIdProvider(
                    AUTOBACKUP_AFTER_ONBOARDING_ID
                )
            )
        } catch (e: Exception) {
            CrashInfo.submitHandledCrash(
                e,
                "Failed to delete a local " +
                    "autobackup_after_onboarding PCL"
            )
        }
    }

    private fun createAutoBackupAfterOnboardingPcl(): PCLMessage {
        // The filter limits the message to the timeline location, shown at most once.
        val displayFilter = PCLDisplayFilter(
            1,
            PclLocation.TIMELINE.locationName
        )
        // The filter reaches the library as JSON through this provider.
        val filterProvider = GenericDisplayFilterProvider(displayFilter)
        val builder = LocalPCLMessageBuilder(context, createLocalPclIdProvider(AUTOBACKUP_AFTER_ONBOARDING_ID)).apply {
            setTitle(R.string.cloud_pcl_autoupload_title)
            setMessage(R.string.cloud_pcl_autoupload_text)
            setFirstAction("intent://com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity")
            setFirstActionString(R.string.cloud_pcl_autoupload_button_positive)
            setFirstActionHighlight(true)
            setSecondAction("close://")
            setSecondActionString(R.string.close)
            setIconDrawable(R.drawable.cloud_ic_pcl_autobackup)
            setImageDrawable(R.drawable.cloud_ic_pcl_autobackup)
            setDisplayFilterProvider(filterProvider)
            setImportant(false)
            setCampaign(context.getString(R.string.cloud_onboarding_campaign_flow))
            // 3 = small PCL
            setPclType(PCLMessage.TYPE_LIST_ITEM)
        }

        return builder.build()
    }

    private fun createLocalPclIdProvider(id: String): LocalPclIdProvider = object : LocalPclIdProvider {
        override val localPclId: String = id
    }

    companion object {
        /**
         * This id ties deletion to enqueued messages; changing it would leave messages saved under
         * the old value unreachable by delete.
         */
        const val AUTOBACKUP_AFTER_ONBOARDING_ID: String = "9441b80e-7f6c-4880-8942-c3e573e9c431"
    }
}
