/*
 * Checks DraftItemConverter, which turns drafts with their attachments into mail list items of a
 * given drafts folder, and its mapping from a draft's sync state to a sync status. The helper
 * builds drafts with fixed fields and only the id, sync state, read and flagged flags and date
 * varying. The tests follow how the id, read flag, flag, priority and date carry over, and that a
 * draft without a date falls back to its creation time.
 */
package com.meltarix.portal.ui.maillist.viewmodel.converter

import com.meltarix.portal.android.mail.draftsync.DraftRepresentation
import com.meltarix.portal.android.mail.draftsync.DraftWithAttachments
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DraftItemConverterTest {

    private val converter = DraftItemConverter(RuntimeEnvironment.getApplication())

    /**
     * Builds a draft with no attachments, subject "S" plus the id, HIGH priority, creation time 42
     * and a default date of 5000 ms.
     */
    private fun draft(id: Long, state: DraftSyncState, read: Boolean = false, flagged: Boolean = false, date: Date? = Date(5000)) =
        DraftWithAttachments(
            DraftRepresentation(
                draftId = id, accountId = 1, date = date, draftSyncState = state, bodyUri = null, subject = "S$id",
                sender = "me", from = "me@example.org", to = "you@example.org", cc = "", bcc = "",
                priority = DraftPriority.HIGH, isRead = read, isFlagged = flagged, creationTime = 42
            ),
            emptyList()
        )

    @Test
    fun draftsBecomeRowsOfTheDraftsFolder() {
        // The second argument, 9, is the id of the folder the rows belong to.
        val items = converter.convertDraftWithRevisionsToMailItem(
            listOf(draft(1, DraftSyncState.SYNCED, read = true, flagged = true), draft(2, DraftSyncState.PENDING, date = null)), 9
        )

        // The rows keep the order and the ids of the drafts.
        assertEquals(listOf(1L, 2L), items.map { it.id })
        assertTrue(items.all { it.folderId == 9L && it.mailType == "email" })
        // A read draft becomes a row that is not unread, and a flagged one becomes starred.
        assertFalse(items[0].isUnread)
        assertTrue(items[0].isStarred)
        // HIGH priority is expected to map to 1.
        assertEquals(1, items[0].priority)
        // A draft's date becomes the row's internal date in milliseconds, here 5000.
        assertEquals(5000L, items[0].internalDate)
        assertEquals("a draft without a date sorts by its creation", 42L, items[1].internalDate)
    }

    @Test
    fun onlyAFailedUploadShowsAsSyncFailure() {
        assertEquals(0, DraftItemConverter.syncStatusOf(DraftSyncState.SYNCED))
        assertEquals(0, DraftItemConverter.syncStatusOf(DraftSyncState.PENDING))
        // Every other state is checked by iterating over the enum, so a state added later is held
        // to a nonzero status as well.
        DraftSyncState.values().filter { it != DraftSyncState.SYNCED && it != DraftSyncState.PENDING }.forEach {
            assertTrue(it.name, DraftItemConverter.syncStatusOf(it) != 0)
        }
    }
}
