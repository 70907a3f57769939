/*
 * Robolectric tests for MailListMailItem.from, which reads a mail list row from a cursor
 * positioned on it, and for the item's clone and equality. A MatrixCursor gives exact columns and
 * values, including columns that are absent or hold null. Each cursor is closed before the item is
 * read, so the item's values are shown to be copied out of the row at creation.
 */
package com.meltarix.portal.ui.maillist.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailListMailItemTest {

    @Test
    public void readsTheListColumnsOfTheCursorRow() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "uid", "account_id", "folder_id", "mail_type", "subject",
                "from_column", "internal_date", "priority", "unread", "starred", "has_attachments", "trusted_logo_id"});
        // Flags are integers, and the expected results are unread 1 → true, starred 0 → false and
        // has_attachments 1 → true.
        cursor.addRow(new Object[]{7L, "../../Mail/7", 2L, 3L, "email", "Hello", "a@b.de", 1000L, 1, 1, 0, 1, "logo"});
        // A new cursor stands before its first row, so it has to be moved before from() reads the
        // row.
        cursor.moveToFirst();

        MailListMailItem item = MailListMailItem.from(cursor);
        cursor.close();

        assertEquals(7L, item.getId());
        assertEquals(3L, item.getFolderId());
        assertEquals("Hello", item.getSubject());
        assertEquals(1, item.getPriority());
        assertTrue(item.isUnread());
        assertFalse(item.isStarred());
        assertTrue(item.getHasAttachments());
        assertEquals("logo", item.getTrustedLogoId());
    }

    @Test
    public void columnsTheCursorLacksOrHoldsNullStayEmpty() {
        // Only three columns exist, so fields such as the recipients and the trust flag have no
        // column to read.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "subject", "unread"});
        cursor.addRow(new Object[]{1L, null, null});
        cursor.moveToFirst();

        MailListMailItem item = MailListMailItem.from(cursor);
        cursor.close();

        assertNull(item.getSubject());
        assertNull(item.getTo());
        // A null unread column reads as false, while isTrusted returns a nullable value and stays
        // null when its column is absent.
        assertFalse(item.isUnread());
        assertNull(item.isTrusted());
    }

    @Test
    public void aSelectedCopyDiffersSoTheRowIsRebound() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "subject"});
        cursor.addRow(new Object[]{1L, "Hi"});
        cursor.moveToFirst();
        MailListMailItem item = MailListMailItem.from(cursor);
        cursor.close();

        MailListMailItem copy = item.clone();
        // A fresh clone is equal to its source.
        assertEquals(item, copy);
        copy.setSelected(true);

        // Selection is part of equality, so a selected copy differs from the item and a list diff
        // sees a changed row.
        assertNotEquals(item, copy);
        // Selecting the copy leaves the source unselected, so the clone does not share that state.
        assertFalse(item.isSelected());
    }
}
