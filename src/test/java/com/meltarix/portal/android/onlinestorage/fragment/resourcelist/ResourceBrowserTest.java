/*
 * Two UI tests that drive the cloud tab against the server that CloudFromStart starts. Both open
 * the root folder from the drawer and wait until Notes.txt is listed before acting. act selects a
 * row and fires a menu action, enterName fills in and confirms the latest name dialog, and shown
 * looks up a name in the current adapter. Server-side results are awaited with start.await, which
 * also runs the services and job work the app starts.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.ui.ViewTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;

import stubs.cloud.CloudServer;

/**
 * The user opens the cloud tab from the launcher and its files, which lists what the server holds in the root
 * folder (synced through the queue worker service); opens a file in another app, renames it, creates a folder there,
 * moves the file into it through the target folder screen and renames the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceBrowserTest {

    private CloudFromStart start;
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // the user logs in; the host hands the account to the cloud module
        start = new CloudFromStart();
        // This is the server whose folders the assertions read.
        server = start.cloud;
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void aFileOfTheCloudTabOpensInAnotherAppAndIsRenamedAndMovedIntoANewFolder() throws Exception {
        // The file is put before the tab opens, so the first sync lists it.
        server.putFile(CloudServer.ROOT, "Notes.txt", "hello".getBytes());
        SmartDriveFragment cloudTab = start.openCloudTab();
        // a fresh install opens on the photos; the user picks the files in the drawer
        cloudTab.requireActivity().findViewById(R.id.drawer_item_root).performClick();
        start.await(() -> shown(cloudTab, "Notes.txt") != null);

        // The fragment is read once the listing is shown. The helpers need ResourceListFragment's
        // selection tracker and menu handler.
        ResourceListFragment files = (ResourceListFragment) cloudTab.getBaseResourceListFragment();

        // a tap on the file downloads it and hands it to a text viewer, which reads its type and bytes through the URI
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.TextActivity");
        // The package manager gets a viewer activity that accepts text/plain views, so the
        // file-open intent has a target.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(viewer);
        apps.addIntentFilterForActivity(viewer, new IntentFilter(Intent.ACTION_VIEW, "text/plain"));
        // Robolectric's package manager matches an intent's own type only (Android asks the URI's provider for it)
        IntentFilter contentUris = new IntentFilter(Intent.ACTION_VIEW);
        // This filter matches any content URI, so the file's URI resolves to the viewer whatever
        // type the intent carries.
        contentUris.addDataScheme("content");
        apps.addIntentFilterForActivity(viewer, contentUris);
        // Activity starts recorded so far are drained, so the next one read is the one the tap
        // causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts
        }
        ViewTexts.row(files.getRecyclerView(), "Notes.txt").performClick();
        Intent[] chooser = new Intent[1];
        // The started activity is a chooser. Its EXTRA_INTENT holds the view intent whose data is
        // the file's URI.
        start.await(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Uri opened = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData();
        ContentResolver viewerResolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The type and bytes are read through the content resolver, as the viewer would read them,
        // and come from the provider behind that URI.
        assertEquals("text/plain", viewerResolver.getType(opened));
        try (InputStream content = viewerResolver.openInputStream(opened)) {
            assertArrayEquals("hello".getBytes(), content.readAllBytes());
        }

        // the file is renamed (the dialog keeps its extension apart); a pull to refresh shows the new name
        act(files, shown(cloudTab, "Notes.txt"), R.id.action_rename);
        // Typing the base name Memo for Notes.txt yields Memo.txt on the server.
        enterName("Memo");
        start.await(() -> server.childNames(CloudServer.ROOT).contains("Memo.txt"));
        // onRefresh reloads the list before the new name is awaited in it.
        files.onRefresh();
        start.await(() -> shown(cloudTab, "Memo.txt") != null);

        // The floating action button opens a dialog holding the new folder item. Idling lets that
        // dialog show before getLatestDialog reads it.
        files.requireView().findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_new_folder).performClick();
        enterName("Archive");
        start.await(() -> server.childNames(CloudServer.ROOT).contains("Archive"));
        files.onRefresh();
        start.await(() -> shown(cloudTab, "Archive") != null);
        // The folder's server id is used below to enter it and to read its children, and it stays
        // valid after the folder is renamed.
        String archive = server.childId(CloudServer.ROOT, "Archive");

        act(files, shown(cloudTab, "Memo.txt"), R.id.action_move);
        // Robolectric only records the started activity, so the move screen is built here from the
        // recorded intent.
        Intent move = shadowOf(files.requireActivity()).getNextStartedActivity();
        TargetOperationActivity target = Robolectric.buildActivity(TargetOperationActivity.class, move).setup().get();
        // its buttons show a word, its folder buttons an image
        assertEquals("Save here", ((TextView) target.findViewById(R.id.insertButton)).getText().toString());
        assertEquals("Cancel", ((TextView) target.findViewById(R.id.abortButton)).getText().toString());
        assertNotNull(((ImageView) target.findViewById(R.id.btnCreateFolder)).getDrawable());
        assertNotNull(target.findViewById(R.id.btnFolderUp).getBackground());
        // above the folder list only the folder buttons and the path, no blank row views
        ViewGroup screen = (ViewGroup) target.findViewById(R.id.currentPathTextView).getParent();
        // The list's parent is the fourth child of the screen, so exactly three views sit above
        // it.
        assertEquals(screen.getChildAt(3), target.findViewById(R.id.pull_refresh_list).getParent());
        // goDown enters Archive by id and name. The insert button then moves Memo.txt into it.
        target.getContainerFragment().goDown(archive, "Archive");
        target.findViewById(R.id.insertButton).performClick();
        start.await(() -> server.childNames(archive).contains("Memo.txt"));
        assertArrayEquals("hello".getBytes(), server.content(archive, "Memo.txt"));
        // After the move, the root holds Archive alone.
        assertEquals("[Archive]", server.childNames(CloudServer.ROOT).toString());

        // and so is the folder
        act(files, shown(cloudTab, "Archive"), R.id.action_rename);
        enterName("Old");
        start.await(() -> server.childNames(CloudServer.ROOT).contains("Old"));
        // The rename keeps the folder's id and contents: archive still names it, and it still
        // holds Memo.txt.
        assertEquals("[Old]", server.childNames(CloudServer.ROOT).toString());
        assertEquals("[Memo.txt]", server.childNames(archive).toString());
    }

    @Test
    public void theNameDialogStaysOpenForAMissingNameAndClosesOnceANameIsTaken() throws Exception {
        server.putFile(CloudServer.ROOT, "Notes.txt", "hello".getBytes());
        SmartDriveFragment cloudTab = start.openCloudTab();
        cloudTab.requireActivity().findViewById(R.id.drawer_item_root).performClick();
        start.await(() -> shown(cloudTab, "Notes.txt") != null);
        ResourceListFragment files = (ResourceListFragment) cloudTab.getBaseResourceListFragment();

        // OK with no name leaves the new folder dialog open for the name
        files.requireView().findViewById(R.id.fab).performClick();
        // Idling lets the add dialog show before its new folder item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_new_folder).performClick();
        // An empty name is confirmed with the positive button. After idling, the same dialog is
        // still showing.
        enterName("");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog newFolder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(newFolder.isShowing());
        // enterName reads the latest dialog again, which is still the new folder dialog, so
        // Archive goes into the same one.
        enterName("Archive");
        start.await(() -> server.childNames(CloudServer.ROOT).contains("Archive"));
        // The dialog is checked only after the server holds the folder.
        assertFalse(newFolder.isShowing());

        // a rename closes its dialog once the new name is taken
        act(files, shown(cloudTab, "Notes.txt"), R.id.action_rename);
        enterName("Memo");
        // The dialog is captured after enterName, so it is the rename dialog and not the earlier
        // new folder one.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        start.await(() -> server.childNames(CloudServer.ROOT).contains("Memo.txt"));
        assertFalse(rename.isShowing());
    }

    /** Selects the resource and picks the action in the action mode's menu, which then ends. */
    private static void act(ResourceListFragment files, Resource resource, int action) {
        // Toggling selects the resource, so onMenuItemClick acts on it. Clearing afterwards leaves
        // no selection for the next act call.
        files.getSelectionTracker().toggleSelection(resource);
        files.onMenuItemClick(new RoboMenuItem(action));
        files.getSelectionTracker().clearSelection();
    }

    /** Types the name into the name dialog that opens and confirms it. */
    private static void enterName(String name) {
        // Idling first lets the dialog opened by the previous step show, so getLatestDialog
        // returns that dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.dialog_new_name)).setText(name);
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The resource of that name that the shown file list holds, or null. */
    private static Resource shown(SmartDriveFragment cloudTab, String name) {
        BaseResourceListFragment files = cloudTab.getBaseResourceListFragment();
        // A null fragment gives an empty list, so the lookup returns null instead of throwing.
        // Names are compared exactly, and the first equal name wins.
        for (Resource resource : files == null ? java.util.Collections.<Resource>emptyList() : files.getAdapter().getItems()) {
            if (resource.getName().equals(name)) {
                return resource;
            }
        }
        return null;
    }
}
