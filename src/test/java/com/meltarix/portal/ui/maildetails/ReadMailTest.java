/*
 * Drives the reading of delivered mail end to end against the stub mail server. Each test delivers
 * through TestUser, opens the mail with MailFromTheList, and checks the mail view, header dialog,
 * attachment list, attachment gallery or web view context menu. Asynchronous results are awaited
 * with TestUser.await. Server-side effects are read from the fields of MailServer.Mail, such as
 * seen and bodyRequests. Device-side effects are read from files in Downloads and attachment rows
 * in the mail provider. setUp starts and logs in a user for each test, and tearDown stops it.
 */
package com.meltarix.portal.ui.maildetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose;
import com.meltarix.portal.ui.ViewTexts;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.attachment.preview.AttachmentPreviewFragment;
import com.meltarix.portal.ui.attachment.preview.AttachmentPreviewViewModel;
import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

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

    @Before
    public void setUp() throws Exception {
        user = TestUser.start();
        account = user.login();
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Test
    public void aMailTappedInTheListShowsItsBodyAndIsMarkedReadOnTheServer() throws Exception {
        // The returned server-side mail is what later checks read (seen) and what other tests
        // change (attachments, bodyUnavailable).
        MailServer.Mail mail = user.deliver("bob@example.org", "Holiday", "See the photo of the beach");

        MailViewActivity activity = MailFromTheList.open(account.getId(), "Holiday");
        View page = activity.getCurrentFragment().getView();
        WebView body = page.findViewById(R.id.messageView);

        // A plain body is loaded from a file URL, so the path of that URL is read from disk to
        // check the written HTML.
        TestUser.await(() -> shadowOf(body).getLastLoadedUrl() != null);
        Uri loaded = Uri.parse(shadowOf(body).getLastLoadedUrl());
        String html = new String(Files.readAllBytes(new File(loaded.getPath()).toPath()), StandardCharsets.UTF_8);
        // The HTML is passed as the assertion message so a failure shows the page.
        assertTrue(html, html.contains("See the photo of the beach"));
        assertEquals(View.VISIBLE, body.getVisibility());
        // Marking the mail read reaches the server asynchronously, so the test waits for the seen
        // flag.
        TestUser.await(() -> mail.seen);

        // the header view: details, then the mail's headers as the server gives them
        TextView showDetails = page.findViewById(R.id.show_details);
        assertEquals("Show details", showDetails.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.details).getVisibility());
        page.findViewById(R.id.mail_details).performClick();
        assertEquals("Hide details", showDetails.getText().toString());
        assertTrue(page.findViewById(R.id.to).isShown());
        assertTrue(page.findViewById(R.id.layMailRfcHeadersButton).isShown());
        page.findViewById(R.id.layMailRfcHeadersButton).performClick();
        // Running the main looper commits the fragment transaction, so findFragmentByTag can find
        // the header dialog.
        ShadowLooper.idleMainLooper();
        DialogFragment headers = (DialogFragment) activity.getCurrentFragment().getChildFragmentManager()
                .findFragmentByTag("RfcHeaderFragment");
        RecyclerView headerList = headers.getDialog().findViewById(R.id.rfcHeaderList);
        View[] subject = new View[1];
        // Header rows appear as the adapter binds them, so the test waits for the row labelled
        // "Subject" before reading its value.
        TestUser.await(() -> (subject[0] = ViewTexts.row(headerList, "Subject")) != null);
        assertEquals("Holiday", ((TextView) subject[0].findViewById(R.id.mail_textView_header_item_value)).getText().toString().trim());
    }

    @Test
    public void aMailWithoutATrustedFlagShowsItsBody() throws Exception {
        user.deliver("bob@example.org", "Minutes", "The minutes of the meeting");
        // The first open only makes sure the mail's row exists; the trusted column is then cleared
        // and the second open must still load the body.
        MailFromTheList.open(account.getId(), "Minutes");
        // the trusted flag is not set, as in the rows of the mails the app puts into the outbox
        ContentValues unset = new ContentValues();
        unset.putNull("trusted");
        context.getContentResolver().update(MailProvider.getMailUri(context), unset, "subject=?", new String[]{"Minutes"});

        WebView body = MailFromTheList.open(account.getId(), "Minutes").getCurrentFragment().getView()
                .findViewById(R.id.messageView);
        TestUser.await(() -> shadowOf(body).getLastLoadedUrl() != null);
    }

    @Test
    public void theAttachmentsAreListedSaveToDownloadsAndOpenFromTheGallery() throws Exception {
        MailServer.Mail mail = user.deliver("bob@example.org", "Trip", "Two files");
        user.mailServer().attach(mail, "notes.txt", "text/plain", "bring towels".getBytes(StandardCharsets.UTF_8));
        user.mailServer().attach(mail, "plan.pdf", "application/pdf", "%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8));

        MailViewActivity activity = MailFromTheList.open(account.getId(), "Trip");
        RecyclerView attachments = activity.getCurrentFragment().getView().findViewById(R.id.attachmentsRecyclerView);
        View[] notes = new View[1];
        TestUser.await(() -> (notes[0] = ViewTexts.row(attachments, "notes.txt")) != null);

        // save: into the Downloads folder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        notes[0].findViewById(R.id.attachment_item_save).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes.txt");
        // The save runs in the background, so the test polls the file's length until all 12 bytes
        // of "bring towels" are there.
        TestUser.await(() -> saved.length() == "bring towels".length());
        assertEquals("bring towels", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // open: the gallery on the tapped attachment, downloaded there, then handed to another app
        ViewTexts.row(attachments, "plan.pdf").performClick();
        AttachmentGalleryActivity gallery = Robolectric.buildActivity(AttachmentGalleryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        AttachmentPreviewFragment[] plan = new AttachmentPreviewFragment[1];
        // The test waits both for the page showing plan.pdf and for its view model's preview URI,
        // which is set only once the file is there.
        TestUser.await(() -> (plan[0] = shownPreview(gallery, "plan.pdf")) != null && new ViewModelProvider(plan[0])
                .get(AttachmentPreviewViewModel.class).getPreviewUriLiveData().getValue() != null);
        assertEquals("plan.pdf", String.valueOf(gallery.getTitle()));
        plan[0].getView().findViewById(R.id.attachment_preview_open).performClick();
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The data of the ACTION_VIEW intent is a content URI, and querying it must give the
        // attachment's original file name as its display name.
        try (Cursor shared = context.getContentResolver().query(view.getData(), null, null, null, null)) {
            shared.moveToFirst();
            assertEquals("plan.pdf", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void anAttachmentWithAPercentSignInItsNameIsSavedUnderANumberedNameBesideAFileOfThatName() throws Exception {
        MailServer.Mail mail = user.deliver("bob@example.org", "Sale", "The flyer");
        user.mailServer().attach(mail, "Sale 50%.txt", "text/plain", "half price".getBytes(StandardCharsets.UTF_8));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Downloads may not exist yet in the test environment, so it is created before the older
        // file is written.
        assertTrue(downloads.isDirectory() || downloads.mkdirs());
        File older = new File(downloads, "Sale 50%.txt");
        Files.write(older.toPath(), "last week".getBytes(StandardCharsets.UTF_8));

        MailViewActivity activity = MailFromTheList.open(account.getId(), "Sale");
        RecyclerView attachments = activity.getCurrentFragment().getView().findViewById(R.id.attachmentsRecyclerView);
        View[] flyer = new View[1];
        TestUser.await(() -> (flyer[0] = ViewTexts.row(attachments, "Sale 50%.txt")) != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        flyer[0].findViewById(R.id.attachment_item_save).performClick();

        // With "Sale 50%.txt" already taken, the save goes to "Sale 50%-2.txt", and the older file
        // keeps its content.
        File saved = new File(downloads, "Sale 50%-2.txt");
        TestUser.await(() -> saved.length() == "half price".length());
        assertEquals("last week", new String(Files.readAllBytes(older.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theGalleryRestoredAfterItsProcessWasKilledShowsTheAttachmentAgain() throws Exception {
        MailServer.Mail mail = user.deliver("bob@example.org", "Plan", "The plan");
        user.mailServer().attach(mail, "plan.pdf", "application/pdf", "%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8));

        MailViewActivity activity = MailFromTheList.open(account.getId(), "Plan");
        RecyclerView attachments = activity.getCurrentFragment().getView().findViewById(R.id.attachmentsRecyclerView);
        TestUser.await(() -> ViewTexts.row(attachments, "plan.pdf") != null);
        ViewTexts.row(attachments, "plan.pdf").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        ActivityController<AttachmentGalleryActivity> gallery = Robolectric.buildActivity(AttachmentGalleryActivity.class, open).setup();
        // The gallery must show the attachment's page before its state is saved; otherwise the
        // restore would prove nothing.
        TestUser.await(() -> shownPreview(gallery.get(), "plan.pdf") != null);

        // the system ends the process in the background and later brings the gallery back from its saved state
        Bundle state = new Bundle();
        // Saving state and then destroying the activity, and rebuilding it from the same intent
        // and that Bundle, stands for the system ending the process and restoring the gallery.
        gallery.pause().stop().saveInstanceState(state).destroy();
        AttachmentGalleryActivity restored = Robolectric.buildActivity(AttachmentGalleryActivity.class, open).setup(state).get();
        TestUser.await(() -> shownPreview(restored, "plan.pdf") != null);
    }

    @Test
    public void anAttachmentTheServerNoLongerHasIsNotLeftDownloading() throws Exception {
        MailServer.Mail mail = user.deliver("bob@example.org", "Receipt", "One file");
        user.mailServer().attach(mail, "receipt.txt", "text/plain", "paid".getBytes(StandardCharsets.UTF_8));

        MailViewActivity activity = MailFromTheList.open(account.getId(), "Receipt");
        RecyclerView attachments = activity.getCurrentFragment().getView().findViewById(R.id.attachmentsRecyclerView);
        View[] receipt = new View[1];
        TestUser.await(() -> (receipt[0] = ViewTexts.row(attachments, "receipt.txt")) != null);
        // Waiting for seen means the server has already answered for this mail before its file is
        // taken away.
        TestUser.await(() -> mail.seen);
        // meanwhile the file went from the mail on the server, so its download is answered 404
        synchronized (user.mailbox()) {
            // The list is cleared while holding the mailbox's monitor, so code that synchronizes
            // on the mailbox never sees it half changed.
            mail.attachments.clear();
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        receipt[0].findViewById(R.id.attachment_item_save).performClick();
        // The failed download is reported by a toast, which the test waits for before checking the
        // attachment's row.
        TestUser.await(() -> ShadowToast.showedToast(context.getString(R.string.msgAttachmentsCouldNotBeLoaded)));
        // the attachment is back to "not downloaded" (1), not left "downloading" (3)
        try (Cursor row = context.getContentResolver().query(MailProvider.getAttachmentUri(context),
                new String[]{"status"}, "name = ?", new String[]{"receipt.txt"}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
        }
    }

    /** The gallery's page that shows the attachment of this name, null while there is none. */
    private static AttachmentPreviewFragment shownPreview(AttachmentGalleryActivity gallery, String name) {
        // Fragments whose view is not created yet are skipped, and a null result lets callers keep
        // polling.
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AttachmentPreviewFragment && fragment.getView() != null && name.contentEquals(
                    ((TextView) fragment.getView().findViewById(R.id.attachment_preview_name)).getText())) {
                return (AttachmentPreviewFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void aBodyTheServerCannotDeliverShowsTheLoadingError() throws Exception {
        MailServer.Mail mail = user.deliver("bob@example.org", "Outage", "short preview text");
        // This flag makes the server refuse the body download, while the preview text stays in the
        // list.
        mail.bodyUnavailable = true;

        String error = context.getString(R.string.error_mail_body_loading);
        // each open asks the server once: the failed download's own row write does not start it again
        for (int opened = 1; opened <= 2; opened++) {
            View page = MailFromTheList.open(account.getId(), "Outage").getCurrentFragment().getView();
            SnackbarContentLayout[] snackbar = new SnackbarContentLayout[1];
            // The error appears as a snackbar inside the page, found by searching the page's view
            // tree for that class.
            TestUser.await(() -> (snackbar[0] = ViewTexts.firstOf(page, SnackbarContentLayout.class)) != null);
            assertEquals(error, snackbar[0].getMessageView().getText().toString());
            assertEquals(opened, mail.bodyRequests);
        }
    }

    @Test
    public void sendMailOnAnAddressInTheMailOpensTheComposeScreenToIt() throws Exception {
        user.deliver("bob@example.org", "Tickets", "Ask carol@example.org for the tickets");
        MailViewActivity activity = MailFromTheList.open(account.getId(), "Tickets");
        WebView body = activity.getCurrentFragment().getView().findViewById(R.id.messageView);

        // the address long-pressed in the page (the web engine, which Robolectric lacks, opens the view's context
        // menu): the menu offers the address's actions, then "send mail"
        shadowOf(body).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EMAIL_TYPE, "carol@example.org"));
        assertTrue(body.showContextMenu());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        // The menu has exactly two items, in the order copy then send, so item 1 is "send mail".
        assertEquals(2, items.getCount());
        assertEquals(R.id.item_copy_mail, ((MenuItem) items.getItem(0)).getItemId());
        assertEquals(R.id.item_send_mail, ((MenuItem) items.getItem(1)).getItemId());
        shadowOf(menu).clickOnItem(1);
        Intent sendTo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        // the app answers it: its compose screen, to the address
        sendTo.setComponent(sendTo.resolveActivity(context.getPackageManager()));
        ComposeActivityCompose compose = (ComposeActivityCompose) ViewTexts.open(sendTo).get();
        TextView to = compose.findViewById(R.id.composeEditTextViewTo);
        // The recipient field is filled asynchronously, so the test polls until it holds the
        // address.
        TestUser.await(() -> "carol@example.org".contentEquals(to.getText()));
    }
}
