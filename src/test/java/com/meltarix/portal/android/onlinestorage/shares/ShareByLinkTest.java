/*
 * Drives the app's sharing screens in Robolectric against the CloudServer held by CloudFromStart,
 * checking both what the views show and what the server then holds. setUp starts the app with
 * CloudFromStart(true), takes the selected account and downloads its user info and system folders;
 * tearDown stops it. Each step clicks a view, builds the next activity from the intent the
 * previous one started, idles the main looper so posted work and dialogs run, and hands
 * start.await a condition on the views or the server. The helpers openFromOthers, openShare,
 * pickAction, enterName and enterPin hold the navigation that several tests repeat; openFromOthers
 * expects a share named "Recipes".
 */
package com.meltarix.portal.android.onlinestorage.shares;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerViewModel;
import com.meltarix.portal.ui.ViewTexts;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalShareListItem;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListAdapter;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;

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

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.cloud.CloudServer;

/**
 * In the cloud tab's files the user selects a file and shares it: the share picker makes its link (the share
 * is created on the server), its settings open the share screen with the link; the shares section lists it, and
 * stopping the share on its share screen removes it from the server. The shares that another account shared with the
 * user by link (connected to the user at the cloud stand-in) are listed "From others" and open over the guest share
 * API: their files are saved, renamed and moved to the owner's trash, new folders and uploads go into them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareByLinkTest {

    private CloudFromStart start;
    private CloudServer server;
    private OnlineStorageAccount account;

    @Before
    public void setUp() throws Exception {
        // the user logs in; the host hands the account to the cloud module
        start = new CloudFromStart(true);
        server = start.cloud;
        account = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccount();
        // The user info and system folders are fetched once here, before any test opens a screen.
        account.getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void aFileSharedByLinkIsListedAmongTheShares() throws Exception {
        // putFile returns the new file's id, which is used later to read the share tokens the
        // server holds for it.
        String id = server.putFile(CloudServer.ROOT, "Report.pdf", "pdf".getBytes());
        SmartDriveFragment cloudTab = start.openCloudTab();
        Activity host = cloudTab.requireActivity();
        host.findViewById(R.id.drawer_item_root).performClick();
        // The row is awaited rather than asserted because it appears only after the file list
        // fragment exists and shows the server's children.
        start.await(() -> cloudTab.getBaseResourceListFragment() != null
                && ViewTexts.row(cloudTab.getBaseResourceListFragment().requireView().findViewById(android.R.id.list), "Report.pdf") != null);

        // a tap on its icon selects the file; the user shares it and makes its link in the share picker
        BaseResourceListFragment files = cloudTab.getBaseResourceListFragment();
        // A tap on the row's icon, not on the row, is what selects the file for the share action.
        ViewTexts.row(files.requireView().findViewById(android.R.id.list), "Report.pdf").findViewById(R.id.file_entry_icon).performClick();
        files.onMenuItemClick(new RoboMenuItem(R.id.action_create_share));
        // The picker is built from the intent the host started, and the looper is idled so its
        // posted setup runs before its buttons are used.
        SharingPickerActivity picker = Robolectric.buildActivity(SharingPickerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.cloud_button_sharing_picker_link).performClick();
        start.await(() -> picker.findViewById(R.id.btn_create_link).isShown());
        // for a file the link tab is the plain link mode, not the folder link mode
        assertEquals(SharingPickerViewModel.SharingState.SEND_LINK,
                new ViewModelProvider(picker).get(SharingPickerViewModel.class).getSharingStateLiveData().getValue());
        // its tabs and link label show words, its copy and make-link controls an image
        assertEquals("File", ((TextView) picker.findViewById(R.id.cloud_button_sharing_picker_file)).getText().toString());
        assertEquals("Link", ((TextView) picker.findViewById(R.id.cloud_button_sharing_picker_link)).getText().toString());
        assertEquals("Link", ((TextView) picker.findViewById(R.id.tv_link_title)).getText().toString());
        assertNotNull(((ImageView) picker.findViewById(R.id.ic_copy)).getDrawable());
        assertNotNull(picker.findViewById(R.id.bg_create_link).getBackground());
        // Tapping the make-link control creates the share on the server; the settings button is
        // shown only afterwards, which is why it is awaited.
        picker.findViewById(R.id.bg_create_link).performClick();
        start.await(() -> picker.findViewById(R.id.btn_settings).isShown());
        picker.findViewById(R.id.btn_settings).performClick();
        // The share screen is built from the intent the picker started, and its link text fills in
        // after loading.
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        TextView link = detail.findViewById(R.id.share_detail_link);
        start.await(() -> link.getText().length() > 0);

        List<String> tokens = server.shareTokens(id);
        // Exactly one token must exist for the file, and the link shown must contain it; the link
        // text is the failure message so a mismatch shows it.
        assertEquals(1, tokens.size());
        assertTrue(link.getText().toString(), link.getText().toString().contains(tokens.get(0)));

        host.findViewById(R.id.drawer_item_shares).performClick();
        List<String> listed = new ArrayList<>();
        // The list is cleared on each evaluation so it holds one pass only; only resource items
        // are counted, other item kinds in the adapter are skipped.
        start.await(() -> {
            listed.clear();
            RecyclerView list = cloudTab.getCurrentActiveFragment() instanceof SharesFragment
                    ? cloudTab.getCurrentActiveFragment().requireView().findViewById(R.id.recycler_view) : null;
            if (list == null) {
                return false;
            }
            for (InternalShareListItem item : ((InternalShareListAdapter) list.getAdapter()).getItems()) {
                if (item instanceof InternalShareListItem.Resource) {
                    listed.add(((InternalShareListItem.Resource) item).getResource().getName());
                }
            }
            return listed.contains("Report.pdf");
        });
        // Comparing the whole list also proves that no other item was listed beside Report.pdf.
        assertEquals("[Report.pdf]", listed.toString());

        // the user stops sharing it
        assertEquals("Stop sharing", ((TextView) detail.findViewById(R.id.share_detail_stop_sharing)).getText().toString());
        detail.findViewById(R.id.share_detail_stop_sharing).performClick();
        // Idling lets the confirmation dialog show before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal is checked at the server: every token for the file must be gone.
        start.await(() -> server.shareTokens(id).isEmpty());
        assertEquals(0, server.shareTokens(id).size());
    }

    @Test
    public void aFolderLinkMadeReadOnlyOnItsShareScreenIsSavedWhenLeaving() throws Exception {
        String album = server.putFolder(CloudServer.ROOT, "Album");
        // The folder is shared so the share screen starts with its writable switch on, which the
        // test awaits before turning it off.
        server.shareByLink(album, true, "abc12");
        SmartDriveFragment cloudTab = start.openCloudTab();
        Activity host = cloudTab.requireActivity();
        host.findViewById(R.id.drawer_item_shares).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the await lambda keep the list it found for the later clicks.
        RecyclerView[] shares = new RecyclerView[1];
        start.await(() -> cloudTab.getCurrentActiveFragment() instanceof SharesFragment
                && (shares[0] = cloudTab.getCurrentActiveFragment().requireView().findViewById(R.id.recycler_view)) != null
                && ViewTexts.row(shares[0], "Album") != null);

        // a tap on its icon selects the shared folder; the user opens its share screen and turns off that others may
        // write to it
        ViewTexts.row(shares[0], "Album").findViewById(R.id.file_entry_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit-share action lives in the context action bar that the selection started, so it
        // is found in the window's views.
        ViewTexts.firstOf(host.getWindow().getDecorView(), ActionBarContextView.class).findViewById(R.id.action_edit_share).performClick();
        // The intent is kept so the same share screen can be built again after the change is
        // saved.
        Intent shareScreen = shadowOf(host).getNextStartedActivity();
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, shareScreen).setup().get();
        SwitchCompat writable = detail.findViewById(R.id.share_detail_writable);
        // Waiting for the switch to show the server's state first makes the click a change from on
        // to off.
        start.await(() -> writable.isChecked());
        writable.performClick();

        // going back, the app asks to save the change; the user saves it
        detail.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog saveChanges = ShadowDialog.getLatestDialog();
        assertTrue("leaving asks to save the changed permission", saveChanges instanceof AlertDialog && saveChanges.isShowing());
        ((AlertDialog) saveChanges).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving finishes the screen; the test waits for that before reopening.
        start.await(detail::isFinishing);

        // opened again, the share screen shows the link as read-only
        ShareDetailActivity again = Robolectric.buildActivity(ShareDetailActivity.class, shareScreen).setup().get();
        TextView link = again.findViewById(R.id.share_detail_link);
        start.await(() -> link.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwitchCompat) again.findViewById(R.id.share_detail_writable)).isChecked());
    }

    @Test
    public void aShareFromOthersOpensItsFilesAndTakesNewFoldersAndNames() throws Exception {
        // A second account on the server owns the shared folder; connectShare ties its link share
        // to the user, which makes it appear under "From others".
        CloudServer owner = server.account("recipes-owner");
        String recipes = owner.putFolder(CloudServer.ROOT, "Recipes");
        owner.putFile(recipes, "Soup.txt", "Leek soup".getBytes());
        server.connectShare("recipes-owner", owner.shareByLink(recipes, true, null));

        ExternalSharesFragment others = openFromOthers();
        // The owner column shows the sharing account's name.
        assertEquals("recipes-owner", ((TextView) ViewTexts.row(others.requireView().findViewById(R.id.recycler_view), "Recipes")
                .findViewById(R.id.owner)).getText().toString());
        ExternalShareActivity share = openShare(others);
        RecyclerView files = share.findViewById(R.id.list);
        start.await(() -> ViewTexts.row(files, "Soup.txt") != null);

        // a tap on the file downloads it for a viewer
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.TextActivity");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(viewer);
        IntentFilter contentUris = new IntentFilter(Intent.ACTION_VIEW);
        contentUris.addDataScheme("content");
        apps.addIntentFilterForActivity(viewer, contentUris);
        ViewTexts.row(files, "Soup.txt").performClick();
        Intent[] chooser = new Intent[1];
        start.await(() -> (chooser[0] = shadowOf(share).getNextStartedActivity()) != null);
        try (InputStream content = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData())) {
            assertArrayEquals("Leek soup".getBytes(), content.readAllBytes());
        }

        // the writable share's menu makes a folder (an empty name is refused with a word), the selected file is
        // renamed: both at the owner's
        start.await(() -> ((Toolbar) share.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_new_folder) != null);
        shadowOf(share).clickMenuItem(R.id.menu_new_folder);
        // An empty name creates nothing; the snackbar in the container says why.
        enterName("");
        SnackbarContentLayout[] snackbar = new SnackbarContentLayout[1];
        start.await(() -> (snackbar[0] = ViewTexts.firstOf(share.findViewById(R.id.container), SnackbarContentLayout.class)) != null);
        assertEquals("Please enter a name", snackbar[0].getMessageView().getText().toString());
        shadowOf(share).clickMenuItem(R.id.menu_new_folder);
        enterName("Desserts");
        start.await(() -> ViewTexts.row(files, "Desserts") != null);
        ViewTexts.row(files, "Soup.txt").findViewById(R.id.file_entry_icon).performClick();
        pickAction(share, "Rename");
        // Only the base name is entered: the owner ends up with "Broth.txt", so the extension is
        // kept, beside the new "Desserts".
        enterName("Broth");
        start.await(() -> owner.childNames(recipes).equals(java.util.Arrays.asList("Broth.txt", "Desserts")));
    }

    @Test
    public void aShareWithAPinRefusesAWrongOneAndLeavesTheListWhenRemoved() {
        CloudServer owner = server.account("recipes-owner");
        String recipes = owner.putFolder(CloudServer.ROOT, "Recipes");
        owner.putFile(recipes, "Cake.txt", "Flour".getBytes());
        // This share has the PIN "1234" and its writable flag is off, so the share opens behind a
        // PIN dialog.
        server.connectShare("recipes-owner", owner.shareByLink(recipes, false, "1234"));

        ExternalSharesFragment others = openFromOthers();
        ExternalShareActivity share = openShare(others);
        Fragment shareFragment = share.getSupportFragmentManager().findFragmentById(R.id.container);
        DialogFragment[] pin = new DialogFragment[1];
        // The PIN dialog is a child fragment of the share's fragment, found by its tag once it has
        // been added.
        start.await(() -> (pin[0] = (DialogFragment) shareFragment.getChildFragmentManager().findFragmentByTag("SharePinDialogFragment")) != null);
        enterPin(pin[0], "0000");
        TextInputLayout pinField = pin[0].getDialog().findViewById(R.id.edittext_pin_password_container);
        // A wrong PIN keeps the dialog open and puts "Wrong PIN" into the field's hint.
        start.await(() -> "Wrong PIN".equals(String.valueOf(pinField.getHint())));
        enterPin(pin[0], "1234");
        // With the right PIN the files load and the dialog is removed.
        start.await(() -> ViewTexts.row(share.findViewById(R.id.list), "Cake.txt") != null && !pin[0].isAdded());

        // back in the list, the share is selected and removed: gone at the server, the tab shows its empty state
        share.finish();
        shadowOf(others.requireActivity()).clickMenuItem(R.id.menu_select_all);
        shadowOf(Looper.getMainLooper()).idle();
        // In this action mode the first action view is the one that removes the selected shares,
        // and it asks for confirmation.
        ViewTexts.firstOf(others.requireActivity().getWindow().getDecorView(), ActionMenuView.class).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView empty = others.requireView().findViewById(R.id.empty_state_title);
        // The removal must reach the server, leaving no connected share, and the list must show
        // its empty state.
        start.await(() -> server.connectedShareHashes().isEmpty() && empty.isShown());
        assertEquals("Nobody has shared anything with you yet", empty.getText().toString());
    }

    @Test
    public void aShareFromOthersSavesTrashesAndTakesUploads() throws Exception {
        // Writing to the public downloads folder needs this permission in the test's application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CloudServer owner = server.account("recipes-owner");
        String recipes = owner.putFolder(CloudServer.ROOT, "Recipes");
        owner.putFile(recipes, "Soup.txt", "Leek soup".getBytes());
        owner.putFile(recipes, "Cake.txt", "Flour".getBytes());
        server.connectShare("recipes-owner", owner.shareByLink(recipes, true, null));
        ExternalShareActivity share = openShare(openFromOthers());
        RecyclerView files = share.findViewById(R.id.list);
        start.await(() -> ViewTexts.row(files, "Cake.txt") != null);

        // a tap on an icon selects; the action mode saves the file into the device's downloads
        ViewTexts.row(files, "Soup.txt").findViewById(R.id.file_entry_icon).performClick();
        pickAction(share, "Download");
        // The download lands in a Cloud folder inside the public downloads; its length is awaited
        // before the bytes are compared.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Cloud/Soup.txt");
        start.await(() -> saved.length() == "Leek soup".length());
        assertArrayEquals("Leek soup".getBytes(), Files.readAllBytes(saved.toPath()));

        // after the confirmation the other goes into the owner's trash and leaves the list
        ViewTexts.row(files, "Cake.txt").findViewById(R.id.file_entry_icon).performClick();
        pickAction(share, "Move to trash");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.await(() -> ViewTexts.row(files, "Cake.txt") == null);
        assertEquals(Arrays.asList("Soup.txt"), owner.childNames(recipes));
        assertEquals(Arrays.asList("Cake.txt"), owner.childNames(CloudServer.TRASH));

        // the menu's upload opens the system's picker; the file picked on the device goes into the share
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Notes.txt");
        Files.write(notes.toPath(), "Sage".getBytes());
        shadowOf(share).clickMenuItem(R.id.menu_import_document);
        // The upload starts the system picker for a result, wrapped in a chooser whose inner
        // intent must ask to open a document.
        Intent picker = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Handing back the file's Uri as the result starts the upload; its row appears and the
        // owner's folder holds the same bytes.
        shadowOf(share).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        start.await(() -> ViewTexts.row(files, "Notes.txt") != null);
        assertArrayEquals("Sage".getBytes(), owner.content(recipes, "Notes.txt"));
    }

    /** Launcher → the cloud tab → the drawer's "Shares" → the tab "From others", which lists the share "Recipes". */
    private ExternalSharesFragment openFromOthers() {
        SmartDriveFragment cloudTab = start.openCloudTab();
        cloudTab.requireActivity().findViewById(R.id.drawer_item_shares).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tab must be titled "From others" before it is selected, so a change of tab
        // order fails here.
        TabLayout tabs = cloudTab.getCurrentActiveFragment().requireView().findViewById(R.id.tab_layout);
        assertEquals("From others", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's fragment is found among the shares fragment's children by its type.
        ExternalSharesFragment others = (ExternalSharesFragment) cloudTab.getCurrentActiveFragment().getChildFragmentManager()
                .getFragments().stream().filter(tab -> tab instanceof ExternalSharesFragment).findFirst().get();
        // Every caller's share must be named "Recipes", since this wait looks for that row.
        start.await(() -> ViewTexts.row(others.requireView().findViewById(R.id.recycler_view), "Recipes") != null);
        return others;
    }

    /** A tap on the share's row opens it. */
    private static ExternalShareActivity openShare(ExternalSharesFragment others) {
        ViewTexts.row(others.requireView().findViewById(R.id.recycler_view), "Recipes").performClick();
        // The share activity is built from the intent the list's activity started when the row was
        // tapped.
        return Robolectric.buildActivity(ExternalShareActivity.class,
                shadowOf(others.requireActivity()).getNextStartedActivity()).setup().get();
    }

    /** Picks the action of the action mode that the selection started, in its menu. */
    private void pickAction(Activity activity, String title) {
        // Idling lets the action mode show after the selection tap.
        shadowOf(Looper.getMainLooper()).idle();
        ActionMenuView actions = ViewTexts.firstOf(activity.getWindow().getDecorView(), ActionMenuView.class);
        // The last child of the action menu is clicked to open its popup, where the wanted action
        // is listed.
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        // The await condition is clickPopupItem's own result, so the step completes only when it
        // reports that the item with this title was clicked.
        start.await(() -> ViewTexts.clickPopupItem(title));
    }

    /**
     * Types the digits into the PIN dialog's field and submits them with its button.
     */
    private static void enterPin(DialogFragment pin, String digits) {
        ((EditText) pin.getDialog().findViewById(R.id.edittext_password)).setText(digits);
        pin.getDialog().findViewById(R.id.button_pin_submit).performClick();
    }

    /** Types the name into the name dialog that opens and confirms it. */
    private static void enterName(String name) {
        // Idling first lets the name dialog show; it is a framework AlertDialog, not the AppCompat
        // one used for the confirmations.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog nameDialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.dialog_new_name)).setText(name);
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
