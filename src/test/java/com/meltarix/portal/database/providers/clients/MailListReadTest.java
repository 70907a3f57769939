/*
 * Fills the mail provider through the content resolver with one account, one inbox folder and five
 * mails. The mails differ in date, unread, starred, hidden, synced flag and mail type. The
 * folder's list is then read through MailProviderClient. rows collects the uids in the order
 * getAllMailsAsListItem returns them, with switches for ads and synced-only, a filter set and a
 * limit. The checks pin the order to newest internal_date first and show which of the five mails
 * each switch lets through.
 */
package com.meltarix.portal.database.providers.clients;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of a folder's mail list: newest first, without hidden mails, inbox ads only where the
 * list shows ads, only synced mails in real folders, and every filter the user set.
 */
@RunWith(RobolectricTestRunner.class)
public class MailListReadTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private MailProviderClient client;
    private long accountId;
    private long folderId;

    @Before
    public void setUp() {
        final ContentResolver resolver = context.getContentResolver();
        final ContentValues account = new ContentValues();
        account.put("uid", "account-1");
        account.put("name", "anna@example.org");
        // The insert URI's last segment is the new row id, which the folder and the mails then
        // reference as account_id.
        accountId = idOf(resolver.insert(MailProvider.getAccountUri(context), account));
        final ContentValues folder = new ContentValues();
        folder.put("uid", "INBOX");
        folder.put("account_id", accountId);
        folder.put("name", "Inbox");
        folder.put("type", 0);
        folderId = idOf(resolver.insert(MailProvider.getFolderUri(context), folder));

        // Dates rise from 1000 to 5000 in insertion order, so newest first reverses it: unsynced,
        // ad, hidden, starred, unread.
        insertMail("unread", 1000, true, false, false, true, "email");
        insertMail("starred", 2000, false, true, false, true, "email");
        // hidden is written as 1 or 0 while the other flags go in as booleans; this mail is absent
        // from every list below.
        insertMail("hidden", 3000, true, false, true, true, "email");
        insertMail("ad", 4000, true, false, false, true, "emailAd");
        insertMail("unsynced", 5000, true, false, false, false, "email");

        // No virtual-folder queries are configured, and the attachment client shares the same
        // context.
        client = new MailProviderClient(context, new VirtualFolderQueryProvider(Collections.emptyMap()),
                new AttachmentProviderClient(context));
    }

    private static long idOf(Uri uri) {
        return Long.parseLong(uri.getLastPathSegment());
    }

    private void insertMail(String uid, long date, boolean unread, boolean starred, boolean hidden, boolean synced, String type) {
        final ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("folder_id", folderId);
        values.put("account_id", accountId);
        values.put("subject", uid);
        values.put("internal_date", date);
        values.put("unread", unread);
        values.put("starred", starred);
        values.put("hidden", hidden ? 1 : 0);
        values.put("is_synced", synced);
        values.put("mail_type", type);
        context.getContentResolver().insert(MailProvider.getMailUri(context), values);
    }

    /**
     * A limit of 0 lists every matching row, while a positive limit keeps that many from the top
     * of the newest-first order.
     */
    private List<String> rows(boolean withAds, boolean onlySynced, Set<MailFilter> filters, int limit) {
        final List<String> uids = new ArrayList<>();
        for (MailListMailItem item : client.getAllMailsAsListItem(folderId, withAds, false, onlySynced,
                MailProvider.getMailListProjection(), filters, limit)) {
            uids.add(item.getUid());
        }
        return uids;
    }

    @Test
    public void aFolderListsItsVisibleSyncedMailsNewestFirst() {
        // Without ads and synced only, the ad, the hidden and the unsynced mail drop out, which
        // leaves starred (2000) before unread (1000).
        assertEquals(List.of("starred", "unread"), rows(false, true, Collections.emptySet(), 0));
        // With ads and any sync state, only the hidden mail is missing; in the next line a limit
        // of 2 keeps the two newest, unsynced and ad.
        assertEquals(List.of("unsynced", "ad", "starred", "unread"), rows(true, false, Collections.emptySet(), 0));
        assertEquals(List.of("unsynced", "ad"), rows(true, false, Collections.emptySet(), 2));
    }

    @Test
    public void everyFilterMustHold() {
        assertEquals(List.of("unread"), rows(false, true, EnumSet.of(MailFilter.UNREAD), 0));
        // Filters combine with AND, and no mail is both unread and starred, so the list is empty.
        assertEquals(List.of(), rows(false, true, EnumSet.of(MailFilter.UNREAD, MailFilter.STARRED), 0));

        // getMailsForFolder applies the same filter set by account and folder id and returns Mail
        // rows rather than list items.
        final List<Mail> starred = client.getMailsForFolder(accountId, folderId, EnumSet.of(MailFilter.STARRED));
        assertEquals(1, starred.size());
        assertEquals("starred", starred.get(0).getUid());
    }
}
