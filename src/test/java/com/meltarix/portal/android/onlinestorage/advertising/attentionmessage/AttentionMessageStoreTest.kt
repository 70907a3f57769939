/*
 * Checks that AttentionMessageStore keeps its data beyond one instance. A second store built on
 * the same application sees what the first stored, and clear() through one is seen through the
 * other. The second test checks that AttentionMessages.byId maps a remote id to its enum entry, or
 * to null.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttentionMessageStoreTest {

    private val onboardingDot = AttentionMessages.ONBOARDING_DOT.attentionMessage.id
    private val quota = AttentionMessages.QUOTA_ALMOST_FULL.attentionMessage.id

    @Test
    fun shownMessagesAndRemoteConfigurationAreKeptUntilCleared() {
        val store = AttentionMessageStore(RuntimeEnvironment.getApplication())
        // A fresh store reports nothing displayed, and enabledMessageIds is null rather than an
        // empty set.
        assertFalse(store.isAttentionIndicatorDisplayed(onboardingDot))
        assertNull(store.enabledMessageIds)

        store.setAttentionIndicatorDisplayed(onboardingDot)
        store.enabledMessageIds = setOf(onboardingDot, quota)

        val reopened = AttentionMessageStore(RuntimeEnvironment.getApplication())
        assertTrue(reopened.isAttentionIndicatorDisplayed(onboardingDot))
        // Enabling the quota id did not mark its indicator as displayed.
        assertFalse(reopened.isAttentionIndicatorDisplayed(quota))
        assertEquals(setOf(onboardingDot, quota), reopened.enabledMessageIds)

        reopened.clear()
        // The clear is made through reopened but checked through store, so both instances read the
        // same stored data.
        assertFalse(store.isAttentionIndicatorDisplayed(onboardingDot))
        assertNull(store.enabledMessageIds)
    }

    @Test
    fun messagesAreFoundByTheirRemoteIds() {
        assertEquals(AttentionMessages.QUOTA_ALMOST_FULL, AttentionMessages.byId(quota))
        // An id that no entry carries gives null rather than throwing.
        assertNull(AttentionMessages.byId(999))
    }
}
