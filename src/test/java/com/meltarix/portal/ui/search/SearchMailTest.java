/*
 * Checks mail search against a stub mail server. One mail is put straight into the sent folder and
 * another is delivered to the inbox, and the search is started from HostActivity's menu. A
 * submitted query must list only the matching mail. The search screen is then opened again from
 * the same intent, where typing part of the query must offer the earlier query among the
 * suggestions. A fresh logged-in TestUser is started before each test and stopped after it.
 */
package com.meltarix.portal.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.web.mobile.android.mail.R;
import stubs.mailserver.MailServer;

/**
 * From the mail list's search action a logged-in user types a query, gets the mails the
 * server finds, and finds the query among the suggestions the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMailTest {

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
    public void aTypedQueryFindsTheServersMailsAndBecomesASuggestion() {
        // in a folder the app has not opened yet: only the server's search finds it
        MailServer.Mailbox mailbox = user.mailbox();
        // Added while holding the mailbox's monitor, so the add does not interleave with other
        // code synchronizing on the same mailbox.
        synchronized (mailbox) {
            mailbox.add(mailbox.folderOfType("SENT").id, TestUser.EMAIL, Collections.singletonList("bob@example.org"),
                    "Invoice March", "the numbers", null);
        }
        // This inbox mail does not contain the query, so the result count below must stay at one.
        user.deliver("carol@example.org", "Lunch", "at noon");
        HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
        shadowOf(host).clickMenuItem(R.id.mail_list_search);
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchMailActivity.class.getName(), search.getComponent().getClassName());

        ActivityController<SearchMailActivity> controller = Robolectric.buildActivity(SearchMailActivity.class, search).setup();
        SearchView searchView = searchViewOf(controller.get());
        RecyclerView results = controller.get().findViewById(R.id.search_mail_list_view);
        // Passing true submits the query, which runs the search and makes it available as a
        // suggestion next time.
        searchView.setQuery("Invoice", true);
        ViewTexts.await(() -> ViewTexts.row(results, "Invoice March") != null);
        assertEquals(1, results.getAdapter().getItemCount());
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(SearchMailActivity.class, search).setup();
        SearchView again = searchViewOf(controller.get());
        // Passing false only types the text without submitting, so what appears must come from the
        // stored earlier search.
        again.setQuery("Inv", false);
        ViewTexts.await(() -> suggestions(again).contains("Invoice"));
    }

    /** The search field of the screen's action bar (the bar builds its menu on the next frame). */
    private static SearchView searchViewOf(SearchMailActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ViewTexts.firstOf(activity.getWindow().getDecorView(), SearchView.class);
    }

    private static List<String> suggestions(SearchView searchView) {
        List<String> texts = new ArrayList<>();
        // No adapter or no cursor yet yields an empty list, so the caller's wait simply tries
        // again.
        if (searchView.getSuggestionsAdapter() == null || searchView.getSuggestionsAdapter().getCursor() == null) {
            return texts;
        }
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Reads the second column of each row as the suggestion's text.
            texts.add(cursor.getString(1));
        }
        return texts;
    }
}
