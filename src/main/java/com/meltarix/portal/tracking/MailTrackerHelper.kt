package com.meltarix.portal.tracking

import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.ui.preferences.StoragePreference

import java.util.Locale

/**
 * Builds tracking sections and labels whose values are only known at run time.
 */
object MailTrackerHelper {

    /**
     * Fills the format's placeholders, e.g. "event.maillist.inboxad.%s.%s" with "emailad" and
     * "delete"; a section must not keep a placeholder.
     */
    @JvmStatic
    fun createTrackerSectionFromFormat(format: String, vararg args: Any?): TrackerSection =
        TrackerSection(String.format(Locale.ROOT, format, *args))

    /**
     * The storage indicator's colour as the variant of the upgrade pixels: green, yellow or red.
     */
    @JvmStatic
    fun getVariantFromStorageIndicator(status: StoragePreference.Status): String =
        status.name.lowercase(Locale.ROOT)
}
