/*
 * Checks that UnifiedInboxSyncObserver reports a change only for folder ids read from the cursor
 * it registers with, and nothing after it is unregistered. It uses the application's content
 * resolver with single-folder URIs from MailProvider; notifications are delivered on the main
 * looper, so each check first idles it.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;

import com.meltarix.portal.android.database.MailProvider;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnifiedInboxSyncObserverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void changesOfTheUnifiedInboxFoldersOnlyAreReported() {
        AtomicInteger calls = new AtomicInteger();
        // Each report increments the counter, so the assertions count the changes that were passed
        // on.
        UnifiedInboxSyncObserver observer = new UnifiedInboxSyncObserver(context, calls::incrementAndGet);
        MatrixCursor folders = new MatrixCursor(new String[]{"_id", "name"});
        folders.addRow(new Object[]{4L, "INBOX"});
        folders.addRow(new Object[]{9L, "INBOX"});

        // Registering reads the ids 4 and 9 from the cursor and closes it.
        observer.register(folders);
        assertTrue("the observer owns the cursor", folders.isClosed());

        context.getContentResolver().notifyChange(MailProvider.getSingleFolderUri(context, 9L), null);
        // The change for folder 9 is reported, but folder 5 is not among the cursor's ids, so the
        // count below is 1.
        context.getContentResolver().notifyChange(MailProvider.getSingleFolderUri(context, 5L), null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls.get());

        observer.unregister();
        // After unregistering, a change for folder 4, one of the registered ids, leaves the count
        // at 1.
        context.getContentResolver().notifyChange(MailProvider.getSingleFolderUri(context, 4L), null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls.get());
    }
}
