package com.meltarix.portal.ui.maildetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;



import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;


/**
 * Reading a mail as the user does: the inbox is refreshed as pull to refresh does and the mail is
 * opened through the mail list's click handling.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadMailTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TestUser user;
    private Account account;
    private MailFolder inbox;

    @Before
    public void setUp() throws Exception {
        user = TestUser.start();
        account = user.login();
        inbox = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolderByType(account.getId(), 0);
    }

    @After
    public void tearDown() {
        user.stop();
    }

    /** Refreshes the inbox as pull to refresh does (FolderRefresher) and returns the local id of the mail with this subject. */
    private long syncedMail(String subject) {
        new PersistentCommandEnqueuer().refreshFolder(account.getId(), inbox.getId());
        long[] id = {-1};
        TestUser.await(() -> {
            try (Cursor cursor = context.getContentResolver().query(MailProvider.getMailUri(context),
                    new String[]{"_id"}, "subject=?", new String[]{subject}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    id[0] = cursor.getLong(0);
                }
            }
            return id[0] > 0;
        });
        return id[0];
    }

    private MailViewActivity openFromList(long mailId) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Interactions.startViewMessage(list, account.getId(), inbox.getId(), mailId, null,
                Collections.emptySet(), null, null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(MailViewActivity.class, intent).setup().get();
    }

    @Test
    public void aMailClickedInTheListOpensInTheMailView() {
        user.deliver("bob@example.org", "Holiday", "See the photo of the beach");
        long mailId = syncedMail("Holiday");

        MailViewActivity activity = openFromList(mailId);

        assertEquals(mailId, activity.viewModel.getSelectedMailId());
        TestUser.await(() -> activity.getCurrentFragment() != null);
    }
}
