package com.meltarix.portal.android.onlinestorage.shares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.CloudTestHost;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSContentProvider;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;

/**
 * Job 10: a file is shared by link from its share screen (the share is created on the server and
 * its link shown), the shares section of the cloud tab lists it, and stopping the share on its
 * share screen removes it from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareByLinkTest {

    private final CloudServer server = new CloudServer();
    private OnlineStorageAccount account;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildContentProvider(RestFSContentProvider.class).create(Contract.getAuthority(RuntimeEnvironment.getApplication()));
        server.start(0);
        account = CloudTestHost.logIn(server.mobileContextEndpoint());
        account.getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFileSharedByLinkIsListedAmongTheShares() throws Exception {
        String id = server.putFile(CloudServer.ROOT, "Report.pdf", "pdf".getBytes());
        account.getRestFsClient().performResourceSync(CloudServer.ROOT, id, null);
        Resource resource = ComponentProvider.getApplicationComponent().getResourceHelper()
                .getResourceById(id, account.getAccountId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDetailActivity.class)
                .putExtra("ShareDetailActivity.resource", resource);
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().get();
        TextView link = detail.findViewById(R.id.share_detail_link);
        waitFor(() -> link.getText().length() > 0);

        List<String> tokens = server.shareTokens(id);
        assertEquals(1, tokens.size());
        assertTrue(link.getText().toString(), link.getText().toString().contains(tokens.get(0)));

        SmartDriveFragment cloudTab = CloudTestHost.openCloudTab();
        cloudTab.requireActivity().findViewById(R.id.drawer_item_shares).performClick();
        List<String> listed = new ArrayList<>();
        waitFor(() -> {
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
        detail.findViewById(R.id.share_detail_stop_sharing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.shareTokens(id).isEmpty());
        assertEquals(0, server.shareTokens(id).size());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
