/*
 * Adds mail-specific tracking on top of a delegate Tracker, and forwards every Tracker method to
 * that delegate unchanged. trackMailList chooses between a smart-inbox category pixel and a
 * mail-list pixel. The mail-list pixel carries a folder label from folderTypeToPixelLabel, and the
 * first one sent by an instance uses the MAILLIST_FIRST section. Trusted-mail tracking is queued
 * on a private single-thread executor. It reads the opt-out flag from the TrackingModulePlugin
 * profile, lets the plugin enrich the label, and then submits through the delegate.
 */
package com.meltarix.portal.android.mail.tracking

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.mail.tracking.data.MobsiProfile
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.tracking.TrackingModulePlugin
import timber.log.Timber
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject

class MailModuleTracker @Inject constructor(private val delegateTracker: Tracker, private val trackerModulePlugin: TrackingModulePlugin) :
    Tracker {
    /**
     * A single thread means trusted-mail tasks run one at a time, in the order they were
     * submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Per instance. Only the else branch of trackMailList clears it, so smart-category pixels
     * leave the next mail-list pixel still marked as first.
     */
    private var isFirstStart = true

    fun trackMailList(folderType: Int, accountId: Long) {
        // The four smart-inbox folder types all send SMART_INBOX_CATEGORY_SHOWN through the
        // accountId overload, each with its own fixed smartcategory label. No src or foldername
        // label is added.
        when (folderType) {
            FolderTypes.FOLDER_TYPE_NEWSLETTER -> delegateTracker.callTracker(
                accountId,
                MailTrackerSections.SMART_INBOX_CATEGORY_SHOWN,
                "smartcategory=newsletter"
            )

            FolderTypes.FOLDER_TYPE_GENERAL -> delegateTracker.callTracker(
                accountId,
                MailTrackerSections.SMART_INBOX_CATEGORY_SHOWN,
                "smartcategory=general"
            )

            FolderTypes.FOLDER_TYPE_CONVERSATIONS -> delegateTracker.callTracker(
                accountId,
                MailTrackerSections.SMART_INBOX_CATEGORY_SHOWN,
                "smartcategory=conversation"
            )

            FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA -> delegateTracker.callTracker(
                accountId,
                MailTrackerSections.SMART_INBOX_CATEGORY_SHOWN,
                "smartcategory=socialmedia"
            )

            else -> {
                // Example: the inbox folder with an ordinary account gives
                // "src=maillist&foldername=inbox". Account -100 gives
                // "src=maillist&foldername=centralinbox" whatever the folder is.
                val parametersLabel = ("src=maillist&foldername="
                        + folderTypeToPixelLabel(folderType, accountId))

                if (isFirstStart) {
                    isFirstStart = false
                    delegateTracker.submitPixel(MailTrackerSections.MAILLIST_FIRST, parametersLabel)
                } else {
                    delegateTracker.submitPixel(MailTrackerSections.MAILLIST, parametersLabel)
                }
            }
        }
    }

    fun folderTypeToPixelLabel(folderType: Int, accountId: Long): String? {
        // Checked before the map, so account -100 overrides every folder type.
        if (accountId == -100L) {
            return "centralinbox"
        }

        // Unmapped folder types fall back to "customfolder", the same label FOLDER_TYPE_DEFAULT
        // maps to.
        return if (folderTypeToLabelMap.containsKey(folderType)) {
            folderTypeToLabelMap[folderType]
        } else {
            "customfolder"
        }
    }

    fun trackingTrustedMail(
        trustedLogoId: String,
        trustedSenderCheckId: String,
        section: HostTrackerSection,
        folderType: Int,
        accountId: Long
    ) {
        // Returns at once and discards the Future. Errors are handled inside
        // performTrustedMailTracking itself.
        executor.submit {
            performTrustedMailTracking(
                trustedLogoId,
                trustedSenderCheckId,
                section,
                folderType,
                accountId
            )
        }
    }

    private fun performTrustedMailTracking(
        trustedLogoId: String,
        trustedSenderCheckId: String,
        section: HostTrackerSection,
        folderType: Int,
        accountId: Long
    ) {
        var uuid: String = trustedLogoId
        var cid: String = trustedSenderCheckId
        try {
            // If either identifier is blank, no pixel is sent at all.
            if (trustedLogoId.isBlank() || trustedSenderCheckId.isBlank()) {
                return
            }

            // Without a known profile the user is treated as opted out
            val mobsiProfile: MobsiProfile? = trackerModulePlugin.trackingInfo?.mobsiProfile
            val isOptedOut = mobsiProfile?.optedOut ?: true
            if (isOptedOut) {
                // An opted-out user still produces a pixel, but with empty values: "uuid=&cid=".
                uuid = ""
                cid = ""
            }

            // Example: logo id "L1" and check id "C7" give "uuid=L1&cid=C7" before the plugin adds
            // its parameters.
            val parametersLabel = ("uuid=" + uuid + "&cid=" + cid)
            val parametersLabelWithSrc = trackerModulePlugin.enrichTrustedMailTrackingParameters(
                folderType,
                accountId, parametersLabel
            )
            // Goes through this class's submitPixel, and so to the delegate. Any exception it
            // throws, such as a rejected section, is caught and logged below.
            submitPixel(section, parametersLabelWithSrc)
        } catch (e: Exception) {
            Timber.w(e, "Exception while calling tracker.")
        }
    }

    /**
     * From here on, each Tracker method passes its arguments straight to delegateTracker.
     */
    override fun callIndexPixel(context: Context) {
        delegateTracker.callIndexPixel(context)
    }

    override fun callTracker(accountId: Long, trackerSection: HostTrackerSection) {
        delegateTracker.callTracker(accountId, trackerSection)
    }

    override fun callTracker(accountId: Long, trackerSection: HostTrackerSection, label: String?) {
        delegateTracker.callTracker(accountId, trackerSection, label)
    }

    override fun callTracker(trackerSection: HostTrackerSection) {
        delegateTracker.callTracker(trackerSection)
    }

    override fun callTracker(trackerSection: HostTrackerSection, label: String?) {
        delegateTracker.callTracker(trackerSection, label)
    }

    override fun callTracker(
        trackingAccountInfo: TrackingAccountInfo,
        trackerSection: HostTrackerSection,
        label: String?
    ) {
        delegateTracker.callTracker(trackingAccountInfo, trackerSection, label)
    }

    override fun submitPixel(trackerSection: HostTrackerSection, label: String?) {
        delegateTracker.submitPixel(trackerSection, label)
    }

    override fun trackCustomUrl(url: String?) {
        delegateTracker.trackCustomUrl(url)
    }

    companion object {
        private const val LABEL_SRC = "src"
        /**
         * An anonymous HashMap filled in its init block. TRASH maps to "deleted" and FAVORITES to
         * "favorite", so labels do not always match the constant names.
         */
        private val folderTypeToLabelMap: Map<Int, String> = object : HashMap<Int, String>() {
            init {
                put(FolderTypes.FOLDER_TYPE_ARCHIVE, "archive")
                put(FolderTypes.FOLDER_TYPE_DRAFTS, "drafts")
                put(FolderTypes.FOLDER_TYPE_FAVORITES, "favorite")
                put(FolderTypes.FOLDER_TYPE_NEWSLETTER, "newsletter")
                put(FolderTypes.FOLDER_TYPE_INBOX, "inbox")
                put(FolderTypes.FOLDER_TYPE_OUTBOX, "outbox")
                put(FolderTypes.FOLDER_TYPE_SENT, "sent")
                put(FolderTypes.FOLDER_TYPE_SPAM, "spam")
                put(FolderTypes.FOLDER_TYPE_TRASH, "deleted")
                put(FolderTypes.FOLDER_TYPE_UNKNOWN, "unknown")
                put(FolderTypes.FOLDER_TYPE_DEFAULT, "customfolder")
                put(FolderTypes.FOLDER_TYPE_GENERAL, "general")
                put(FolderTypes.FOLDER_TYPE_CONVERSATIONS, "conversation")
                put(FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA, "socialmedia")
            }
        }
    }
}
