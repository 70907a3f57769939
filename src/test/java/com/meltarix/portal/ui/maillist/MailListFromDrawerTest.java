/*
 * Robolectric tests of the mail list, run from HostActivity as it is launched for a logged-in test
 * user. Mails are put straight into the stub server's mailbox while holding its monitor. The tests
 * then drive the UI through the drawer, reflection and fragment callbacks, and poll with
 * ViewTexts.await until the expected rows or state appear. pickInDrawer, put, pullToRefresh and
 * addAccount are shared helpers, and all of them rely on the host and mails fields that setUp
 * sets.
 */
package com.meltarix.portal.ui.maillist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.android.mail.login.tracking.Source;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;
import com.meltarix.portal.ui.contactview.ContactBadge;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapter;
import com.meltarix.portal.ui.maillist.view.adapter.MailListViewHolder;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.Collections;

import de.web.mobile.android.mail.R;
import stubs.mailserver.MailServer;

/**
 * From the program's start (a logged-in user opens the app on the mail tab): a folder picked
 * in the drawer, a virtual folder of the drawer, pull to refresh, swipe with undo, an action on a
 * selection, the unified inbox of two accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class MailListFromDrawerTest {

    private TestUser user;
    /**
     * The controller is kept so that the unified-inbox test can hand the host a new intent.
     */
    private ActivityController<HostActivity> hostController;
    private HostActivity host;
    private RecyclerView mails;

    @Before
    public void setUp() throws Exception {
        user = TestUser.start();
        user.login();
        hostController = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup();
        host = hostController.get();
        // The mail list RecyclerView is looked up once here; every row check and preview uses it.
        mails = host.findViewById(R.id.mail_list_recycler_view);
    }

    @After
    public void tearDown() {
        user.stop();
    }

    /** Opens the drawer with the toolbar's drawer button, shows all its folders and picks the one with this name. */
    private void pickInDrawer(String folderName) {
        // The drawer button is taken to be the first ImageButton inside the toolbar.
        ViewTexts.firstOf(host.findViewById(R.id.mail_list_toolbar), ImageButton.class).performClick();
        // The drawer slides open over several steps, so its state is polled rather than checked
        // once.
        ViewTexts.await(this::drawerOpened);
        RecyclerView drawerFolders = host.findViewById(R.id.folderNavigationDrawerRecyclerView);
        ViewTexts.await(() -> drawerFolders.getAdapter().getItemCount() > 0);
        // A folder may be hidden until the visibility button shows all folders; the button is
        // pressed only when the row is missing.
        if (ViewTexts.row(drawerFolders, folderName) == null) {
            host.findViewById(R.id.foldersVisibilityButton).performClick();
        }
        ViewTexts.await(() -> ViewTexts.row(drawerFolders, folderName) != null);
        ViewTexts.row(drawerFolders, folderName).performClick();
    }

    /** Whether the drawer is open, its slide moved on as a drawn frame moves it. */
    private boolean drawerOpened() {
        ((DrawerLayout) host.findViewById(R.id.host_drawer_layout)).computeScroll();
        // computeScroll moves the drawer's slide one step, as a drawn frame would, so repeated
        // polling carries it to the end.
        return host.isDrawerOpened();
    }

    /**
     * Adds a second account as a user does (the login screen opened to add one, filled in and sent);
     * it signs in at the first user's servers, which keep a mailbox per user.
     */
    private void addAccount(String email) {
        // The account is first registered with the stub server so that the login below can
        // succeed.
        user.signIn().addAccount(email, TestUser.PASSWORD);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.getIntent(host, Source.ADD_ACCOUNT)).setup();
        ((EditText) login.get().findViewById(R.id.login_email)).setText(email);
        ((EditText) login.get().findViewById(R.id.login_password)).setText(TestUser.PASSWORD);
        // Lets queued main-thread work from the text input finish before the login button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        login.get().findViewById(R.id.login_button).performClick();
        // A finished login starts the next activity, which marks the account as added.
        ViewTexts.await(() -> shadowOf(login.get()).getNextStartedActivity() != null);
        // The login activity is taken through the rest of its lifecycle so it does not stay alive
        // after the test.
        login.pause().stop().destroy();
    }

    private MailServer.Mail put(String folderType, String subject) {
        MailServer.Mailbox mailbox = user.mailbox();
        // The mailbox is changed under its own monitor, the same lock the tests hold when they
        // read it or hold the server back.
        synchronized (mailbox) {
            return mailbox.add(mailbox.folderOfType(folderType).id, "bob@example.org",
                    Collections.singletonList(TestUser.EMAIL), subject, "text", null);
        }
    }

    private void pullToRefresh() throws ReflectiveOperationException {
        SwipeRefreshLayout pull = host.findViewById(R.id.mail_list_swipe_refresh);
        // Reads SwipeRefreshLayout's private listener and calls onRefresh directly, as a pull
        // gesture would; this breaks if the field is renamed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    @Test
    public void aFolderPickedInTheDrawerShowsItsMails() {
        put("SENT", "Minutes of Monday");

        pickInDrawer("Sent");

        Toolbar toolbar = host.findViewById(R.id.mail_list_toolbar);
        ViewTexts.await(() -> "Sent".contentEquals(toolbar.getTitle()));
        ViewTexts.await(() -> ViewTexts.row(mails, "Minutes of Monday") != null);
        // Picking a folder also closes the drawer.
        ViewTexts.await(() -> !drawerOpened());
    }

    @Test
    public void aFolderThatIsGoneShowsTheInboxAsAnInbox() {
        // The ViewModel is scoped to the MailListFragment, so this is the same instance the list
        // itself uses.
        MailListViewModel model = new ViewModelProvider((MailListFragment) host.getCurrentMainFragment()).get(MailListViewModel.class);
        // The folder id is set asynchronously and is only above zero once a folder has been
        // chosen.
        ViewTexts.await(() -> model.getFolderId() > 0);
        long inbox = model.getFolderId();
        // the folder's row was deleted meanwhile
        model.setFolderId(inbox + 1000);
        model.reload();

        ViewTexts.await(() -> model.getFolderId() == inbox && model.getSelectedFolderType() == FolderTypes.FOLDER_TYPE_INBOX);
    }

    @Test
    public void theDrawersFavoritesShowTheStarredMails() throws Exception {
        put("INBOX", "Plain news");
        // Setting the flag on the stub mail marks it as starred; this happens after put returns
        // and outside the lock.
        put("INBOX", "Keep this").flagged = true;
        // The refresh loads both mails into the list first, so the favorites view has something to
        // filter out.
        pullToRefresh();
        ViewTexts.await(() -> ViewTexts.row(mails, "Keep this") != null);

        pickInDrawer(host.getString(R.string.special_mailbox_name_favorite_fmt));

        ViewTexts.await(() -> ViewTexts.row(mails, "Plain news") == null && ViewTexts.row(mails, "Keep this") != null);
    }

    @Test
    public void pullToRefreshBringsANewMail() throws Exception {
        pickInDrawer("Inbox");
        user.deliver("bob@example.org", "Hello Alice", "how are you");

        pullToRefresh();

        ViewTexts.await(() -> ViewTexts.row(mails, "Hello Alice") != null);
    }

    @Test
    public void pulledMailsShowTheirPreviewUnderTheSubject() throws Exception {
        user.deliver("oskar@example.net", "Boat trip on Sunday", "We leave at nine\n\nfrom the north pier");
        user.deliver("lena@example.com", "Invoice 4711 paid", "Thanks for the payment");

        pullToRefresh();

        // The blank line in the body becomes a single space in the preview: "We leave at
        // nine\n\nfrom the north pier" turns into "We leave at nine from the north pier".
        ViewTexts.await(() -> preview("Boat trip on Sunday").equals("We leave at nine from the north pier")
                && preview("Invoice 4711 paid").equals("Thanks for the payment"));
    }

    /** The preview line of the mail row with this subject, "" while there is no such row. */
    private String preview(String subject) {
        View row = ViewTexts.row(mails, subject);
        return row == null ? "" : String.valueOf(((TextView) row.findViewById(R.id.txtMessage)).getText());
    }

    @Test
    public void aSwipedMailComesBackWithUndo() throws Exception {
        user.deliver("bob@example.org", "Hello Alice", "how are you");
        pullToRefresh();
        ViewTexts.await(() -> ViewTexts.row(mails, "Hello Alice") != null);
        MailListFragment list = (MailListFragment) host.getCurrentMainFragment();
        MailServer.Mailbox mailbox = user.mailbox();

        // the undo comes while the mail server still works on the deletion, as on a slow line
        synchronized (mailbox) {
            // Calls the swipe callback directly with the row's view holder instead of making a
            // gesture.
            list.onSwiped(mails.findContainingViewHolder(ViewTexts.row(mails, "Hello Alice")));
            ViewTexts.await(() -> ViewTexts.row(mails, "Hello Alice") == null);
            // The snackbar's action button is found by the Material library's id.
            View undo = host.findViewById(com.google.android.material.R.id.snackbar_action);
            undo.performClick();

            ViewTexts.await(() -> ViewTexts.row(mails, "Hello Alice") != null);
        }
    }

    @Test
    public void selectedMailsAreMarkedReadOnTheServer() throws Exception {
        MailServer.Mail first = put("INBOX", "First");
        MailServer.Mail second = put("INBOX", "Second");
        pullToRefresh();
        ViewTexts.await(() -> ViewTexts.row(mails, "First") != null && ViewTexts.row(mails, "Second") != null);
        MailListFragment list = (MailListFragment) host.getCurrentMainFragment();

        // A long click starts selection mode with this one mail selected.
        ViewTexts.row(mails, "First").performLongClick();
        ViewTexts.await(() -> list.getSelectedCount() == 1);
        // No action mode is passed; only the menu item's toggle_read id is used.
        list.onActionItemClicked(null, new RoboMenuItem(R.id.toggle_read));

        ViewTexts.await(() -> {
            synchronized (user.mailbox()) {
                // seen is read under the mailbox lock because the server side sets it.
                return first.seen;
            }
        });
        // Only the selected mail is changed; the other one stays unread.
        assertTrue(!second.seen);
    }

    @Test
    public void theDrawersSettingsManageAndRefreshButtonsShowAnImage() {
        ViewTexts.firstOf(host.findViewById(R.id.mail_list_toolbar), ImageButton.class).performClick();
        ViewTexts.await(this::drawerOpened);

        for (int id : new int[]{R.id.toolbarSettingsImageButton, R.id.manageFoldersImageButton, R.id.refreshFoldersImageButton}) {
            ImageButton button = host.findViewById(id);
            assertTrue(button.isShown() && button.getDrawable() != null);
        }
    }

    @Test
    public void theDrawersUnifiedInboxShowsTheMailsOfBothAccounts() {
        String allInboxes = host.getString(R.string.integrated_inbox_title);
        host.openDrawer();
        RecyclerView accounts = host.findViewById(R.id.drawerAccountListRecyclerView);
        ViewTexts.await(() -> ViewTexts.row(accounts, TestUser.EMAIL) != null);
        // With one account there is no unified-inbox row.
        assertNull(ViewTexts.row(accounts, allInboxes));

        addAccount("carol@web.de");
        user.deliver("bob@example.org", "For Alice", "text");
        // The stub server keeps a separate mailbox for each user, so Carol's mail goes into her
        // own inbox.
        MailServer.Mailbox carols = user.mailServer().mailbox("carol@web.de");
        synchronized (carols) {
            carols.add(carols.folderOfType("INBOX").id, "bob@example.org",
                    Collections.singletonList("carol@web.de"), "For Carol", "text", null);
        }
        ViewTexts.await(() -> ViewTexts.row(accounts, allInboxes) != null);
        ViewTexts.row(accounts, allInboxes).performClick();
        // The click only records an intent to start an activity; it is passed back to the existing
        // host as a new intent.
        hostController.newIntent(shadowOf(host).getNextStartedActivity());

        ViewTexts.await(() -> ViewTexts.row(mails, "For Alice") != null && ViewTexts.row(mails, "For Carol") != null);
    }

    @Test
    public void anInboxAdWithoutAvatarShowsItsLetterBadge() {
        // A view holder of the ad type is made straight from the adapter, without the list laying
        // it out.
        MailListViewHolder holder = (MailListViewHolder) mails.getAdapter().createViewHolder(mails, MailListAdapter.TYPE_INBOX_AD);

        // The avatar argument is null, so the badge has to draw a letter image instead.
        holder.bind(new MailListInboxAdItem(-7L, 1L, 1L, null, "ad-1", null, null, "Spring sale", "Ten percent off",
                false, "Shop", "", 0), null, null);

        assertNotNull(((ContactBadge) holder.itemView.findViewById(R.id.contact_badge)).getFrontImage().getDrawable());
    }

    @Test
    public void anAttachmentStripNarrowerThanOneButtonShowsItsLabel() {
        MailListAttachmentView strip = new MailListAttachmentView(host);
        // The strip reports a container width of 50, less than one attachment button.
        strip.setContainersInterface(() -> 50);

        strip.setAttachments(Collections.singletonList(new MailListAttachmentView.DataItem("a.pdf", 0, 1L, 1L)), 1L,
                (attachmentId, mailId) -> { });

        // A single child is expected: the label in place of attachment buttons.
        assertEquals(1, strip.getChildCount());
    }
}
