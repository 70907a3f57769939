/*
 * Checks the rule for showing a push announcement, keyed by version string. Every step builds a
 * new PushAnnouncement over new AppSettingsPreferences, so each check reads state that the
 * previous step stored rather than state held in one object.
 */
package com.meltarix.portal.android.onlinestorage.announcments

import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The push announcement shows once for each app update that allows it.
 */
@RunWith(RobolectricTestRunner::class)
class PushAnnouncementTest {

    private fun announcement() =
        PushAnnouncement(AppSettingsPreferences(RuntimeEnvironment.getApplication(), PreferencesToRxJavaConverter()))

    @Test
    fun showsOncePerAllowedVersion() {
        // With nothing allowed yet, a fresh install does not show it.
        assertFalse(announcement().shouldShow())

        announcement().allowShowing("5.10.0")
        assertTrue(announcement().shouldShow())

        // onShown uses up the allowance for 5.10.0.
        announcement().onShown()
        assertFalse(announcement().shouldShow())

        // Reinstalling the same version does not bring it back; the next update does.
        announcement().allowShowing("5.10.0")
        // The second 5.10.0 call finds that version already shown and changes nothing. The new
        // string 5.11.0 makes it show again.
        assertFalse(announcement().shouldShow())
        announcement().allowShowing("5.11.0")
        assertTrue(announcement().shouldShow())
    }
}
