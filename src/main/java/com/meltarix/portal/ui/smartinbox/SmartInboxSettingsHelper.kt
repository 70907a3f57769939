/*
 * Maps a numeric brand id to brand-specific string resource ids and a display name. Every getter
 * switches on the same brand value: ids 0 and 5 share one resource set, id 1 uses the other, and
 * any other id falls through to -1, or "UNKNOWN" for the name. Callers therefore need to check for
 * -1 before resolving a resource. The companion exposes integer constants to Java callers as
 * static fields.
 */
package com.meltarix.portal.ui.smartinbox

import de.web.mobile.android.mail.R
import kotlin.jvm.JvmField

// Brand ids 0 and 5 share the GMX resources, brand id 1 uses the WEB.DE ones.
class SmartInboxSettingsHelper(private val brand: Int) {
    /**
     * Yields a string resource id, not the text itself; for example, brand 5 gives the GMX ads
     * resource and brand 3 gives -1.
     */
    val smartAdUrl: Int
        get() {
            when (brand) {
                1 -> return R.string.smart_inbox_settings_ads_WEBDE
                0, 5 -> return R.string.smart_inbox_settings_ads_GMX
            }
            // -1 is never a valid resource id, so passing it to Context.getString would throw
            // Resources.NotFoundException.
            return -1
        }

    val smartInboxUrl: Int
        get() {
            when (brand) {
                1 -> return R.string.smart_inbox_settings_smart_inbox_WEBDE
                0, 5 -> return R.string.smart_inbox_settings_smart_inbox_GMX
            }
            return -1
        }

    val qualityUrl: Int
        get() {
            when (brand) {
                1 -> return R.string.smart_inbox_settings_quality_WEBDE
                0, 5 -> return R.string.smart_inbox_settings_quality_GMX
            }
            return -1
        }

    val privacyUrl: Int
        get() {
            when (brand) {
                1 -> return R.string.smart_inbox_track_and_trace_privacy_url_WEBDE
                0, 5 -> return R.string.smart_inbox_track_and_trace_privacy_url_GMX
            }
            return -1
        }

    val informationUrl: Int
        get() {
            when (brand) {
                1 -> return R.string.smart_inbox_info_url_WEBDE
                0, 5 -> return R.string.smart_inbox_info_url_GMX
            }
            return -1
        }

    /**
     * Unlike the resource getters, an unknown brand here gives a readable literal instead of -1.
     */
    val brandString: String
        get() {
            when (brand) {
                0, 5 -> return "GMX"
                1 -> return "WEB.DE"
            }
            return "UNKNOWN"
        }

    companion object {
        @JvmField
        var SI_PERMISSION_VERSION_INT = 101000
        @JvmField
        val SI_MANUAL_PERMISSION_VERSION_INT = 100020
        @JvmField
        val SI_TRACK_AND_TRACE_VERSION_INT = 100020
        @JvmField
        val SI_INTEREST_BASED_ADS = 100020
    }
}
