/*
 * Opens a delivered mail in the mail view the way a user does, for tests that have already logged
 * a TestUser in. open() queues an inbox refresh through PersistentCommandEnqueuer and polls the
 * mail provider until a row with the subject exists. It then launches HostActivity from the
 * launcher intent, waits for the list row, taps it, and builds MailViewActivity from the intent
 * the host recorded. It returns only once the view's current fragment has its view, so callers can
 * look up views right away.
 */
package com.meltarix.portal.ui.maildetails;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.ViewTexts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.web.mobile.android.mail.R;

/** A received mail opened as the user opens it, from the mail list. */
public final class MailFromTheList {

    /**
     * Only the static open() is used; no instances are made.
     */
    private MailFromTheList() {
    }

    /**
     * The account's inbox refreshed as pull to refresh does (FolderRefresher) until it holds the mail with this subject;
     * launcher → the mail tab → a tap on the mail's row: the mail view as it opens, its page shown.
     */
    public static MailViewActivity open(long accountId, String subject) {
        Context context = RuntimeEnvironment.getApplication();
        long inbox = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolderByType(accountId, 0).getId();
        // The refresh runs as a queued command, so the mail's row appears later; the await below
        // polls the provider until it does.
        new PersistentCommandEnqueuer().refreshFolder(accountId, inbox);
        TestUser.await(() -> {
            try (Cursor cursor = context.getContentResolver().query(MailProvider.getMailUri(context),
                    new String[]{"_id"}, "subject=?", new String[]{subject}, null)) {
                // A null cursor counts the same as no matching row, and the poll simply continues.
                return cursor != null && cursor.moveToFirst();
            }
        });
        HostActivity host = Robolectric.buildActivity(HostActivity.class, ViewTexts.launcher()).setup().get();
        RecyclerView list = host.findViewById(R.id.mail_list_recycler_view);
        // A one-element array lets the lambda keep the row it found, because a lambda may only
        // capture effectively final locals.
        View[] shown = new View[1];
        TestUser.await(() -> (shown[0] = ViewTexts.row(list, subject)) != null);
        shown[0].performClick();
        // Robolectric does not start the next activity on a click; the intent the host recorded is
        // taken and the mail view is built from it.
        MailViewActivity activity = Robolectric.buildActivity(MailViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestUser.await(() -> activity.getCurrentFragment() != null && activity.getCurrentFragment().getView() != null);
        return activity;
    }
}
