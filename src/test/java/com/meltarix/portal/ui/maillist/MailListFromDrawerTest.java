package com.meltarix.portal.ui.maillist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.web.mobile.android.mail.R;

/**
 * Job 2: a logged-in user opens the app, picks a folder in the drawer, pulls to refresh and gets the
 * server's new mail, swipes it away and takes that back with undo.
 */
@RunWith(RobolectricTestRunner.class)
public class MailListFromDrawerTest {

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
    public void drawerFolderPullToRefreshSwipeAndUndo() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
        MailListFragment list = (MailListFragment) host.getCurrentMainFragment();

        RecyclerView drawerFolders = host.findViewById(R.id.folderNavigationDrawerRecyclerView);
        try {
            TestUser.await(() -> ViewTexts.row(drawerFolders, "Sent") != null);
        } catch (AssertionError e) {
            android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                    com.meltarix.portal.android.database.MailProvider.getFolderUri(RuntimeEnvironment.getApplication()), null, null, null, null);
            StringBuilder names = new StringBuilder();
            while (c != null && c.moveToNext()) {
                names.append(c.getString(c.getColumnIndex("name"))).append(',');
            }
            throw new AssertionError("drawer items " + drawerFolders.getAdapter().getItemCount() + " children "
                    + drawerFolders.getChildCount() + " db folders " + names);
        }
        ViewTexts.row(drawerFolders, "Sent").performClick();
        TestUser.await(() -> "Sent".contentEquals(((androidx.appcompat.widget.Toolbar) host.findViewById(R.id.mail_list_toolbar)).getTitle()));

        TestUser.await(() -> ViewTexts.row(drawerFolders, "Inbox") != null);
        ViewTexts.row(drawerFolders, "Inbox").performClick();
        user.deliver("bob@example.org", "Hello Alice", "how are you");
        SwipeRefreshLayout pull = host.findViewById(R.id.mail_list_swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();

        RecyclerView mails = host.findViewById(R.id.mail_list_recycler_view);
        TestUser.await(() -> ViewTexts.row(mails, "Hello Alice") != null);

        list.onSwiped(mails.findContainingViewHolder(ViewTexts.row(mails, "Hello Alice")));
        TestUser.await(() -> ViewTexts.row(mails, "Hello Alice") == null);
        View undo = host.findViewById(com.google.android.material.R.id.snackbar_action);
        undo.performClick();
        TestUser.await(() -> ViewTexts.row(mails, "Hello Alice") != null);
    }
}
