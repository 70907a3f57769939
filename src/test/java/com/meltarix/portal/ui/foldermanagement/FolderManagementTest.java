/*
 * This end-to-end test drives both the launcher's HostActivity and a FolderManagementActivity
 * against a stub mail server. The host activity's intent is captured and replayed by hand. After
 * each dialog is answered, the test waits for the list row and checks the server's folders. The
 * drawer is expected to pick up the same change without being reopened. Work finishes
 * asynchronously, so every check that depends on it goes through ViewTexts.await.
 */
package com.meltarix.portal.ui.foldermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.web.mobile.android.mail.R;
import stubs.mailserver.MailServer;

/**
 * From the drawer's manage-folders button a user creates, renames and deletes a folder on the
 * mail server; the folder list and the drawer follow.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderManagementTest {

    /**
     * Holds the logged-in account and its server mailbox. It is created fresh in setUp and stopped
     * in tearDown.
     */
    private TestUser user;

    @Before
    public void setUp() throws Exception {
        user = TestUser.start();
        user.login();
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Test
    public void createRenameAndDeleteAFolder() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
        host.findViewById(R.id.manageFoldersImageButton).performClick();
        // Robolectric only records the started activity, so its intent is taken here and the
        // activity is built from it on the next line.
        Intent manage = shadowOf(host).getNextStartedActivity();
        FolderManagementActivity activity = Robolectric.buildActivity(FolderManagementActivity.class, manage).setup().get();
        RecyclerView folders = activity.findViewById(R.id.folder_management_recycler_view);
        // The folder list fills in asynchronously; a visible Inbox row shows the initial load is
        // done before anything is clicked.
        ViewTexts.await(() -> ViewTexts.row(folders, "Inbox") != null);

        activity.findViewById(R.id.folder_management_add_button).performClick();
        answer("Projects");
        ViewTexts.await(() -> ViewTexts.row(folders, "Projects") != null);
        assertEquals("Projects", serverFolder("Projects").name);
        // Opens the drawer's folder list so that later checks can see renames reach it as well.
        host.findViewById(R.id.foldersVisibilityButton).performClick();
        RecyclerView drawerFolders = host.findViewById(R.id.folderNavigationDrawerRecyclerView);
        ViewTexts.await(() -> ViewTexts.row(drawerFolders, "Projects") != null);

        ImageView menu = ViewTexts.row(folders, "Projects").findViewById(R.id.folder_management_popup_menu);
        // A row without a menu icon would leave the click below with nothing visible to press.
        assertNotNull(menu.getDrawable());
        menu.performClick();
        // The popup appears after the click, so clicking its item is retried until the item can be
        // found.
        ViewTexts.await(() -> ViewTexts.clickPopupItem("Rename"));
        answer("Archive 2026");
        ViewTexts.await(() -> ViewTexts.row(folders, "Archive 2026") != null);
        // The old name must be gone from the server, which shows the folder was renamed and not
        // copied.
        assertNull(serverFolder("Projects"));
        ViewTexts.await(() -> ViewTexts.row(drawerFolders, "Archive 2026") != null);

        ViewTexts.row(folders, "Archive 2026").findViewById(R.id.folder_management_popup_menu).performClick();
        ViewTexts.await(() -> ViewTexts.clickPopupItem("Delete"));
        // The delete dialog has no text field, so it is only confirmed.
        answer(null);
        ViewTexts.await(() -> ViewTexts.row(folders, "Archive 2026") == null);
        assertNull(serverFolder("Archive 2026"));
    }

    /** Types the text (if any) into the dialog shown last and confirms it. */
    private static void answer(String text) {
        // Waits until the newest dialog is an AlertDialog that is showing; an older or dismissed
        // dialog would otherwise be answered.
        ViewTexts.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            // The first EditText in the dialog's view tree is taken as the name field.
            ViewTexts.firstOf(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private MailServer.Folder serverFolder(String name) {
        // Locks on the mailbox while iterating, so the scan does not interleave with other code
        // that locks on it.
        synchronized (user.mailbox()) {
            for (MailServer.Folder folder : user.mailbox().folders.values()) {
                if (name.equals(folder.name)) {
                    return folder;
                }
            }
        }
        // Returns null when no folder has that exact name; if several match, the first one found
        // wins.
        return null;
    }
}
