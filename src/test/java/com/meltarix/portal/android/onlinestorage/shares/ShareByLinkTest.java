package com.meltarix.portal.android.onlinestorage.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.CloudFromStart;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.ui.ViewTexts;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalShareListItem;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.cloud.CloudServer;

/**
 * Job 10: in the cloud tab's files the user selects a file and shares it: the share picker makes its link (the share
 * is created on the server), its settings open the share screen with the link; the shares section lists it, and
 * stopping the share on its share screen removes it from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareByLinkTest {

    private CloudFromStart start;
    private CloudServer server;
    private OnlineStorageAccount account;

    @Before
    public void setUp() throws Exception {
        // the user logs in; the host hands the account to the cloud module
        start = new CloudFromStart();
        server = start.cloud;
        account = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccount();
        account.getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void aFileSharedByLinkIsListedAmongTheShares() throws Exception {
        String id = server.putFile(CloudServer.ROOT, "Report.pdf", "pdf".getBytes());
        SmartDriveFragment cloudTab = start.openCloudTab();
        Activity host = cloudTab.requireActivity();
        host.findViewById(R.id.drawer_item_root).performClick();
        start.await(() -> cloudTab.getBaseResourceListFragment() != null
                && ViewTexts.row(cloudTab.getBaseResourceListFragment().requireView().findViewById(android.R.id.list), "Report.pdf") != null);

        // a tap on its icon selects the file; the user shares it and makes its link in the share picker
        BaseResourceListFragment files = cloudTab.getBaseResourceListFragment();
        ViewTexts.row(files.requireView().findViewById(android.R.id.list), "Report.pdf").findViewById(R.id.file_entry_icon).performClick();
        files.onMenuItemClick(new RoboMenuItem(R.id.action_create_share));
        SharingPickerActivity picker = Robolectric.buildActivity(SharingPickerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.cloud_button_sharing_picker_link).performClick();
        start.await(() -> picker.findViewById(R.id.btn_create_link).isShown());
        // its tabs and link label show words, its copy and make-link controls an image
        assertEquals("File", ((TextView) picker.findViewById(R.id.cloud_button_sharing_picker_file)).getText().toString());
        assertEquals("Link", ((TextView) picker.findViewById(R.id.cloud_button_sharing_picker_link)).getText().toString());
        assertEquals("Link", ((TextView) picker.findViewById(R.id.tv_link_title)).getText().toString());
        assertNotNull(((ImageView) picker.findViewById(R.id.ic_copy)).getDrawable());
        assertNotNull(picker.findViewById(R.id.bg_create_link).getBackground());
        picker.findViewById(R.id.bg_create_link).performClick();
        start.await(() -> picker.findViewById(R.id.btn_settings).isShown());
        picker.findViewById(R.id.btn_settings).performClick();
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        TextView link = detail.findViewById(R.id.share_detail_link);
        start.await(() -> link.getText().length() > 0);

        List<String> tokens = server.shareTokens(id);
        assertEquals(1, tokens.size());
        assertTrue(link.getText().toString(), link.getText().toString().contains(tokens.get(0)));

        host.findViewById(R.id.drawer_item_shares).performClick();
        List<String> listed = new ArrayList<>();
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
        assertEquals("[Report.pdf]", listed.toString());

        // the user stops sharing it
        assertEquals("Stop sharing", ((TextView) detail.findViewById(R.id.share_detail_stop_sharing)).getText().toString());
        detail.findViewById(R.id.share_detail_stop_sharing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.await(() -> server.shareTokens(id).isEmpty());
        assertEquals(0, server.shareTokens(id).size());
    }
}
