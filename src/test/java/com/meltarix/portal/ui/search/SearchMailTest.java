package com.meltarix.portal.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.ui.ViewTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.web.mobile.android.mail.R;

@RunWith(RobolectricTestRunner.class)
public class SearchMailTest {

    @Test
    public void typedQueryFindsMailsAndBecomesARecentSuggestion() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ContentValues account = new ContentValues();
        account.put("uid", "account-1");
        account.put("name", "anna@example.org");
        long accountId = Long.parseLong(context.getContentResolver().insert(MailProvider.getAccountUri(context), account).getLastPathSegment());
        ContentValues folder = new ContentValues();
        folder.put("uid", "INBOX");
        folder.put("account_id", accountId);
        folder.put("name", "Inbox");
        folder.put("type", 0);
        long folderId = Long.parseLong(context.getContentResolver().insert(MailProvider.getFolderUri(context), folder).getLastPathSegment());
        ContentValues mail = new ContentValues();
        mail.put("uid", "m1");
        mail.put("folder_id", folderId);
        mail.put("account_id", accountId);
        mail.put("subject", "Invoice March");
        mail.put("internal_date", 1000);
        mail.put("is_synced", true);
        mail.put("mail_type", "email");
        mail.put("hidden", 0);
        context.getContentResolver().insert(MailProvider.getMailUri(context), mail);

        ActivityController<SearchMailActivity> controller = Robolectric.buildActivity(SearchMailActivity.class,
                SearchMailActivity.newInstance(context, accountId)).setup();
        SearchMailActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = ViewTexts.firstOf(activity.getWindow().getDecorView(), SearchView.class);
        RecyclerView results = activity.findViewById(R.id.search_mail_list_view);

        searchView.setQuery("Invoice", true);
        await(() -> ViewTexts.row(results, "Invoice March") != null);

        searchView.setQuery("", false);
        await(() -> suggestions(searchView).contains("Invoice"));

        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "nothing like it");
        controller.newIntent(search);
        await(() -> ViewTexts.row(results, "Invoice March") == null);
    }

    private static List<String> suggestions(SearchView searchView) {
        List<String> texts = new ArrayList<>();
        if (searchView.getSuggestionsAdapter() == null || searchView.getSuggestionsAdapter().getCursor() == null) {
            return texts;
        }
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            texts.add(cursor.getString(1));
        }
        return texts;
    }

    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
