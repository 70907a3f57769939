package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;


import stubs.cloud.CloudServer;

/**
 * Job 8: the user opens the cloud tab from the launcher and its files, which lists what the server holds in the root
 * folder (synced through the queue worker service); creates a folder there and moves a selected file into it through
 * the target folder screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceBrowserTest {

    private CloudFromStart start;
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // the user logs in; the host hands the account to the cloud module
        start = new CloudFromStart();
        server = start.cloud;
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void aFileOfTheCloudTabIsMovedIntoANewFolder() throws Exception {
        server.putFile(CloudServer.ROOT, "Notes.txt", "hello".getBytes());
        SmartDriveFragment cloudTab = start.openCloudTab();
        // a fresh install opens on the photos; the user picks the files in the drawer
        cloudTab.requireActivity().findViewById(R.id.drawer_item_root).performClick();
        start.await(() -> shown(cloudTab, "Notes.txt") != null);

        ResourceListFragment files = (ResourceListFragment) cloudTab.getBaseResourceListFragment();
        files.requireView().findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_new_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.dialog_new_name)).setText("Archive");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.await(() -> server.childNames(CloudServer.ROOT).contains("Archive"));
        files.onRefresh();
        start.await(() -> shown(cloudTab, "Archive") != null);
        String archive = server.childId(CloudServer.ROOT, "Archive");

        files.getSelectionTracker().toggleSelection(shown(cloudTab, "Notes.txt"));
        files.onMenuItemClick(new RoboMenuItem(R.id.action_move));
        Intent move = shadowOf(files.requireActivity()).getNextStartedActivity();
        TargetOperationActivity target = Robolectric.buildActivity(TargetOperationActivity.class, move).setup().get();
        target.getContainerFragment().goDown(archive, "Archive");
        target.findViewById(R.id.insertButton).performClick();
        start.await(() -> server.childNames(archive).contains("Notes.txt"));
        assertArrayEquals("hello".getBytes(), server.content(archive, "Notes.txt"));
        assertEquals("[Archive]", server.childNames(CloudServer.ROOT).toString());
    }

    /** The resource of that name that the shown file list holds, or null. */
    private static Resource shown(SmartDriveFragment cloudTab, String name) {
        BaseResourceListFragment files = cloudTab.getBaseResourceListFragment();
        for (Resource resource : files == null ? java.util.Collections.<Resource>emptyList() : files.getAdapter().getItems()) {
            if (resource.getName().equals(name)) {
                return resource;
            }
        }
        return null;
    }
}
