package com.meltarix.portal.ui.maildetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.TestUser;
import com.squareup.picasso.PicassoProvider;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.web.mobile.android.mail.R;
import stubs.mailserver.MailServer;

/**
 * Reading a mail as the user does: the inbox refreshed as pull to refresh does, the launcher opens
 * the mail tab, the user taps the mail's row and the mail view shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadMailTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TestUser user;
    private Account account;
    private MailFolder inbox;

    @Before
    public void setUp() throws Exception {
        // Android makes the manifest's providers at process start, Robolectric on first use: Picasso's gives it the context
        Robolectric.buildContentProvider(PicassoProvider.class).create();
        user = TestUser.start();
        account = user.login();
        inbox = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolderByType(account.getId(), 0);
    }

    @After
    public void tearDown() {
        user.stop();
    }

    /** Refreshes the inbox as pull to refresh does (FolderRefresher) and waits for the mail with this subject. */
    private void sync(String subject) {
        new PersistentCommandEnqueuer().refreshFolder(account.getId(), inbox.getId());
        TestUser.await(() -> {
            try (Cursor cursor = context.getContentResolver().query(MailProvider.getMailUri(context),
                    new String[]{"_id"}, "subject=?", new String[]{subject}, null)) {
                return cursor != null && cursor.moveToFirst();
            }
        });
    }

    /** Launcher → mail tab → tap on the row of the subject; the mail view as it opens, its menu made as Android makes it. */
    private MailViewActivity openFromTheMailTab(String subject) {
        sync(subject);
        HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
        View[] row = new View[1];
        TestUser.await(() -> (row[0] = ViewTexts.row(list, subject)) != null);
        row[0].performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        MailViewActivity activity = Robolectric.buildActivity(MailViewActivity.class, intent).setup().get();
        TestUser.await(() -> activity.getCurrentFragment() != null && activity.getCurrentFragment().getView() != null);
        shadowOf(activity).getOptionsMenu();
        return activity;
    }

    @Test
    public void aMailTappedInTheListShowsItsBodyAndIsMarkedReadOnTheServer() throws Exception {
        MailServer.Mail mail = user.deliver("bob@example.org", "Holiday", "See the photo of the beach");

        MailViewActivity activity = openFromTheMailTab("Holiday");
        View page = activity.getCurrentFragment().getView();
        WebView body = page.findViewById(R.id.messageView);

        TestUser.await(() -> shadowOf(body).getLastLoadedUrl() != null);
        Uri loaded = Uri.parse(shadowOf(body).getLastLoadedUrl());
        String html = new String(Files.readAllBytes(new File(loaded.getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("See the photo of the beach"));
        assertEquals(View.VISIBLE, body.getVisibility());
        TestUser.await(() -> mail.seen);
    }
}
