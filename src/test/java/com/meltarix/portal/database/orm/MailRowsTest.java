/*
 * Builds in-memory MatrixCursors to check the mapping of rows to objects.
 * ExtendedMail.fromExtendedCursor reads a row whose projection lacks some columns.
 * IterableFolder.convertCursorToList turns every row into a MailFolder and closes the cursor.
 */
package com.meltarix.portal.database.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MailRowsTest {

    @Test
    public void mailFromPartialProjectionKeepsDefaultsForMissingAndNullColumns() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "body_downloaded", "hidden", "starred", "account_uid"});
        // In this row, body_downloaded 0 must come out as Mail.BODY_DOWNLOADED_FULL and a null
        // hidden stays null rather than false. starred 1 reads true, and trusted, absent from the
        // projection, stays null.
        cursor.addRow(new Object[]{7L, 0, null, 1, "uuid-1"});
        cursor.moveToFirst();

        ExtendedMail mail = ExtendedMail.fromExtendedCursor(cursor);

        assertEquals(Long.valueOf(7L), mail.getId());
        assertEquals(Integer.valueOf(Mail.BODY_DOWNLOADED_FULL), mail.getBodyDownloaded());
        assertNull(mail.isHidden());
        assertTrue(mail.isStarred());
        assertNull(mail.isTrusted());
        assertEquals("uuid-1", mail.getAccountUid());
        // A new Mail starts at BODY_NOT_DOWNLOADED, so the FULL value above came from the column
        // and not from a default.
        assertEquals(Integer.valueOf(Mail.BODY_NOT_DOWNLOADED), new Mail().getBodyDownloaded());
    }

    @Test
    public void folderListReadsEveryRowAndClosesTheCursor() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "account_id", "name", "type", "is_sync_enabled"});
        cursor.addRow(new Object[]{1L, 3L, "INBOX", 0, 1});
        cursor.addRow(new Object[]{2L, 3L, "Trash", 2, 0});

        // is_sync_enabled 1 and 0 become true and false, and rows keep cursor order, so Trash is
        // the second folder.
        List<MailFolder> folders = IterableFolder.convertCursorToList(cursor);

        assertEquals(2, folders.size());
        assertEquals("Trash", folders.get(1).getName());
        assertTrue(folders.get(0).isSyncEnabled());
        assertFalse(folders.get(1).isSyncEnabled());
        assertTrue(cursor.isClosed());
        // A null cursor gives an empty list rather than an exception.
        assertTrue(IterableFolder.convertCursorToList(null).isEmpty());
    }
}
