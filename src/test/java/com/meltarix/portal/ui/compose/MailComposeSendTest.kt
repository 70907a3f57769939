/*
 * Robolectric tests of the compose screen from start to finish, each with a fresh logged-in
 * TestUser whose mailbox lives on a MailServer. compose() builds ComposeActivityCompose from an
 * intent the app made and waits until its view model has loaded the mail. fill() types the
 * recipient, subject and body. sendAndRunService() picks send and runs SendMailIntentService,
 * which Robolectric only records as started. Each service run goes into services, and tearDown
 * waits until all of them have stopped themselves. Results are read from the server's folders
 * under the mailbox's lock, and from the local mail table through MailProvider, by the id of the
 * local folder of a type.
 */
package com.meltarix.portal.ui.compose

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.util.JobCat
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.android.pgp.controller.key.KeyManager
import com.meltarix.android.pgp.trinity.KeyServerAccess
import com.meltarix.portal.MailApplication
import com.meltarix.portal.TestUser
import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose
import com.meltarix.portal.android.mail.compose.ComposeViewModelCompose
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.ui.dialog.ASK_FOR_ACCOUNT_CHANGE_DIALOG_TAG
import com.meltarix.portal.android.mail.compose.ui.dialog.CHOOSE_ADDRESS_DIALOG_TAG
import com.meltarix.portal.android.mail.compose.ui.dialog.LeaveDraftDialogFragment
import com.meltarix.portal.android.mail.draftsync.DraftSyncForegroundService
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule
import com.meltarix.portal.core.restmail.RestMailMessage
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.evernotejob.RetryOperationsJob
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.Interactions
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.model.GenericComposeAttachment
import com.meltarix.portal.service.PersistentCommandEnqueuer
import com.meltarix.portal.service.SendMailIntentService
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.ViewTexts
import com.meltarix.portal.ui.maildetails.MailViewActivity
import com.meltarix.portal.ui.maildetails.MailViewFragment
import com.meltarix.portal.ui.maillist.MailComposeStarter
import com.meltarix.portal.ui.preferences.DebugSettingsFragment
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.mailserver.MailServer
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import de.web.mobile.android.mail.R as AppR

/**
 * A logged-in user writes mails in the compose screen as the app opens it (the mail list's compose
 * action, the mail view's reply and forward, a draft from the drafts list, the key list's share
 * action, a mailto: link, a text shared from another app); the app puts a mail into the outbox and
 * SendMailIntentService hands it to the mail server, where it then stands in the sent folder. Drafts
 * go through the draft sync to the server.
 */
@RunWith(RobolectricTestRunner::class)
class MailComposeSendTest {

    /**
     * The Robolectric application; services are started through it, and the content resolver
     * queries run on it.
     */
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var user: TestUser
    /**
     * A getter, evaluated on each use, because user is only set in setUp; a plain property would
     * be read at construction, before any user exists.
     */
    private val accountId get() = user.account().id
    /**
     * Every service run by runStartedService, in the order they were run.
     */
    private val services = mutableListOf<Service>()

    @Before
    fun setUp() {
        user = TestUser.start()
        user.login()
    }

    /**
     * all over an empty list is true, so a test that ran no service passes the wait at once.
     */
    @After
    fun tearDown() {
        // the services' threads finish their work before the servers go
        TestUser.await { services.all { shadowOf(it).isStoppedBySelf } }
        user.stop()
    }

    @Test
    fun replyAndForwardFromTheMailViewQuoteTheReceivedMail() {
        // The mail is delivered to the server's mailbox, then found in the local table after a
        // refresh.
        user.deliver("bob@example.org", "Lunch", "Noon at the pier?")
        val mailView = openMailView(syncedMail("Lunch"))

        // The menu's reply item starts an intent; compose checks that it names the compose screen.
        val reply = compose(mailViewAction(mailView, AppR.id.reply))
        assertEquals("reply", reply.intent.action)
        // The quote and the recipient are filled asynchronously after the mail loads, so both are
        // awaited before the fields are checked.
        TestUser.await { text(reply, R.id.composeQuotedTextView).contains("Noon at the pier?") && text(reply, R.id.composeEditTextViewTo).isNotEmpty() }
        assertEquals("bob@example.org", text(reply, R.id.composeEditTextViewTo))
        assertEquals("Re: Lunch", text(reply, R.id.composeSubjectEditText))
        reply.findViewById<EditText>(R.id.composeBodyEditText).setText("Yes, see you there")
        sendAndRunService(reply)
        val sent = awaitMailIn("SENT")
        assertEquals(listOf("bob@example.org"), sent.to)
        // Sending closes the compose screen.
        assertTrue(reply.isFinishing)
        // the answer comes before the quoted original
        val html = sent.html.orEmpty()
        // The range 0 until the quote's index holds the answer's index only when both are present
        // and the answer comes first. A missing answer gives -1, and a missing quote gives an
        // empty range.
        assertTrue(html, html.indexOf("Yes, see you there") in 0 until html.indexOf("Noon at the pier?"))

        // The mail view stays open, so forward is picked from the same view.
        val forward = compose(mailViewAction(mailView, AppR.id.forward))
        TestUser.await { text(forward, R.id.composeQuotedTextView).contains("Noon at the pier?") && text(forward, R.id.composeSubjectEditText).isNotEmpty() }
        assertEquals("Fwd: Lunch", text(forward, R.id.composeSubjectEditText))
        // Forwarding keeps the quote but leaves the recipient empty.
        assertEquals("", text(forward, R.id.composeEditTextViewTo))
    }

    @Test
    fun aDraftSavedOnLeavingIsSyncedToTheServerAndReopensFromTheDrafts() {
        // the debug settings' switch for the new draft sync
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(DebugSettingsFragment.NEW_DRAFT_SYNC, true).commit()
        val activity = compose(MailComposeStarter().createComposeIntent(context, accountId)!!)
        fill(activity, "bob@example.org", "Plans", "First draft of the plans")
        // Going back with filled fields asks whether to keep the draft; idling adds the dialog
        // fragment.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag(LeaveDraftDialogFragment.TAG) as DialogFragment).dialog as AlertDialog
        // The positive button keeps the draft and closes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestUser.await { activity.isFinishing }
        // Leaving with the draft kept starts the draft sync service, which the test then runs.
        runStartedService(DraftSyncForegroundService::class.java)

        val onServer = awaitMailIn("DRAFTS")
        assertEquals("Plans", onServer.subject)
        assertEquals(listOf("bob@example.org"), onServer.to)
        assertTrue(onServer.html, onServer.html.orEmpty().contains("First draft of the plans"))

        // The new draft sync now holds exactly one draft, and its draft id opens it again.
        assertTheDraftReopensFromTheDrafts(drafts().single().draftRepresentation.draftId)
        // a draft that another device saved comes down with its recipients and its text when the drafts are refreshed
        user.mailbox().let { box -> box.add(box.folderOfType("DRAFTS").id, user.email(), listOf("carol@example.org"), "Tablet", "From the tablet, two lines", null) }
        // Refreshing the local drafts folder, type 1, brings down the draft added to the server's
        // drafts.
        PersistentCommandEnqueuer().refreshFolder(accountId, localFolder(1))
        // Two drafts: the one saved here and the tablet's.
        TestUser.await { drafts().size == 2 }
        val tablet = drafts().single { it.draftRepresentation.subject == "Tablet" }.draftRepresentation.draftId
        sendAndRunService(assertTheDraftReopensFromTheDrafts(tablet, "carol@example.org", "Tablet", "From the tablet, two lines"))
        val html = awaitMailIn("SENT").html.orEmpty()
        // The regex takes each run of text from "From the tablet" up to the next tag. One entry
        // means the body is in the sent HTML once and whole; a doubled body would give two.
        assertEquals(html, listOf("From the tablet, two lines"), Regex("From the tablet[^<]*").findAll(html).map { it.value }.toList())
    }

    @Test
    fun aDraftSavedFromTheMenuReachesTheServerStaysInTheDraftsAfterARefreshAndReopensToBeSent() {
        val activity = compose(MailComposeStarter().createComposeIntent(context, accountId)!!)
        fill(activity, "bob@example.org", "Plans", "First draft of the plans")
        shadowOf(Looper.getMainLooper()).idle()
        // The draft is saved from the menu, without leaving the screen.
        shadowOf(activity).clickMenuItem(R.id.compose_menu_save)
        val onServer = awaitMailIn("DRAFTS")
        assertEquals("Plans", onServer.subject)
        // the server's draft holds the text itself, not an escaped HTML document
        assertTrue(onServer.html, onServer.html.orEmpty().contains("First draft of the plans") && !onServer.html.orEmpty().contains("&lt;"))
        // the saved draft is the server's: its row takes the server's uid
        TestUser.await { localColumn(1, "uid") == listOf(onServer.uri()) }

        // the drafts refreshed as pull to refresh does keep the draft, once
        val etag = folderEtag(1)
        // The etag read just before the refresh; since no new draft appears, its change is what
        // shows the refresh has finished.
        PersistentCommandEnqueuer().refreshFolder(accountId, localFolder(1))
        TestUser.await { folderEtag(1) != etag }
        // After the refresh there is still one local row with the server's uid, neither dropped
        // nor doubled.
        assertEquals(listOf(onServer.uri()), localColumn(1, "uid"))
        // The row's _id serves as the draft id; getString returns the integer column's value as
        // text.
        val reopened = assertTheDraftReopensFromTheDrafts(localColumn(1, "_id").single().toLong())
        // append keeps the saved text and adds the sentence after it.
        reopened.findViewById<EditText>(R.id.composeBodyEditText).append(" Ready on Friday.")
        sendAndRunService(reopened)
        // the sent mail holds the text once, with the added line
        val html = awaitMailIn("SENT").html.orEmpty()
        // There is one match from "First draft" up to the next tag, and it holds the added
        // sentence, so the sent mail carries the edited text once.
        assertEquals(html, listOf("First draft of the plans Ready on Friday."), Regex("First draft[^<]*").findAll(html).map { it.value }.toList())
    }

    @Test
    fun aDraftDeletedOnAnotherDeviceOpensAnEmptyComposeScreen() {
        val activity = compose(MailComposeStarter().createComposeIntent(context, accountId)!!)
        fill(activity, "bob@example.org", "Plans", "First draft of the plans")
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.compose_menu_save)
        val onServer = awaitMailIn("DRAFTS")
        TestUser.await { localColumn(1, "uid") == listOf(onServer.uri()) }
        // The local row's id, kept for opening after the draft is gone.
        val draftId = localColumn(1, "_id").single().toLong()
        // another device deletes the draft, and the drafts' refresh takes it from this one
        synchronized(user.mailbox()) { user.mailbox().mails.remove(onServer.id) }
        // Once the server copy is removed, a refresh deletes the local row too.
        PersistentCommandEnqueuer().refreshFolder(accountId, localFolder(1))
        TestUser.await { localColumn(1, "_id").isEmpty() }

        // the drafts list still showed it when the user tapped it: the screen opens, with nothing to fill in
        val reopened = Robolectric.buildActivity(ComposeActivityCompose::class.java,
            MailComposeStarter().createComposeIntent(context, accountId, draftId)).setup().get()
        // The compose screen built from the stale id gets to run its pending work.
        shadowOf(Looper.getMainLooper()).idle()
        // It stays open with an empty subject instead of closing.
        assertFalse(reopened.isFinishing)
        assertEquals("", text(reopened, R.id.composeSubjectEditText))
    }

    @Test
    fun anInvalidRecipientIsRefusedAndAMailTheServerCannotTakeYetIsSentByTheRetry() {
        val activity = compose(MailComposeStarter().createComposeIntent(context, accountId)!!)
        // "bob" has no domain, so send is refused with a toast naming it, and the screen stays
        // open.
        fill(activity, "bob", "Report", "The numbers")
        shadowOf(activity).clickMenuItem(R.id.compose_menu_send)
        assertEquals(context.getString(R.string.compose_invalid_addresses, "bob"), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // The server now fails submissions as these arguments set; the later call with (0, 0,
        // null) lets them through again.
        user.mailServer().failSubmissions(503, 0, null)
        activity.findViewById<EditText>(R.id.composeEditTextViewTo).setText("bob@example.org")
        sendAndRunService(activity)
        // The failed send schedules a RetryOperationsJob with the job library, and the test waits
        // for its request.
        TestUser.await { JobManager.instance().getAllJobRequestsForTag(RetryOperationsJob.TAG).isNotEmpty() }
        val retry = JobManager.instance().getAllJobRequestsForTag(RetryOperationsJob.TAG).first()
        // Until the retry, the mail stays in the local outbox, type 4, and the server's sent
        // folder is empty.
        assertEquals(listOf("Report"), localSubjects(4))
        assertTrue(mailsIn("SENT").isEmpty())

        user.mailServer().failSubmissions(0, 0, null)
        // what the job service does when the system starts the job
        val common = JobProxy.Common(context, JobCat("test"), retry.jobId)
        // getPendingRequest must find the scheduled request, or the !! throws; executing it runs
        // the retry without waiting for the system.
        common.executeJobRequest(common.getPendingRequest(true, true)!!, null)
        assertEquals("Report", awaitMailIn("SENT").subject)
        // the sent mail leaves the outbox
        TestUser.await { localSubjects(4).isEmpty() }
    }

    @Test
    fun aMailWhoseRecipientTheServerRefusesGoesBackToTheDrafts() {
        // Set before composing, so the first submission already meets the refusal of the
        // recipient.
        user.mailServer().failSubmissions(200, 400, "INVALID_ADDRS")
        val activity = compose(MailComposeStarter().createComposeIntent(context, accountId)!!)
        fill(activity, "nobody@example.org", "Hello", "Anyone there?")
        sendAndRunService(activity)

        // A refused recipient puts the mail back into the local drafts, type 1, and leaves the
        // outbox empty.
        TestUser.await { localSubjects(1) == listOf("Hello") }
        assertEquals(emptyList<String>(), localSubjects(4))
        assertTrue(mailsIn("SENT").isEmpty())
    }

    @Test
    fun aMailFromTheListsComposeButtonThatTheServerRefusesIsReportedInTheList() {
        // The host shows the mail list for the logged-in user, and its compose button starts the
        // compose screen.
        val host = Robolectric.buildActivity(HostActivity::class.java, ViewTexts.launcher()).setup().get()
        host.findViewById<View>(AppR.id.mail_list_compose_button).performClick()
        // nextStartedActivity takes the intent the button started; compose checks that it is the
        // compose screen.
        val activity = compose(shadowOf(host).nextStartedActivity)
        fill(activity, "nobody@example.org", "Hello", "Anyone there?")
        // The refusal is set only after filling, just before the send.
        user.mailServer().failSubmissions(200, 400, "INVALID_ADDRS")
        sendAndRunService(activity)

        val failed = context.getString(AppR.string.message_sent_failed)
        // The host is still open under the compose screen. The wait ends once its snackbar shows
        // the failure text, and the ?. chain gives null while no snackbar is shown.
        TestUser.await { host.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == failed }
    }

    @Test
    fun theOwnPublicKeyIsSharedAsTheAttachmentOfAnUnencryptedMail() {
        // as the PGP set-up stores the user's new key pair
        KeyManager.fromAccountId(accountId).importMyOwnKeyRing(context,
            KeyServerAccess.generator("Alice <${user.email()}>", "secret").generateSecretKeyRing())
        // The share intent makes the screen fill in the subject and body and add the user's public
        // key as an attachment.
        val activity = compose(MailComposeStarter().createPublicKeyShareIntent(context, accountId))
        val attachments = activity.findViewById<RecyclerView>(R.id.attachmentsRecyclerView)
        // Subject and attachment load after the screen is built, so both are awaited.
        TestUser.await { text(activity, R.id.composeSubjectEditText).isNotEmpty() && attachments.adapter?.itemCount == 1 }
        assertEquals(context.getString(AppR.string.pgp_share_public_key_subject), text(activity, R.id.composeSubjectEditText))
        assertEquals(context.getString(AppR.string.pgp_share_public_key_text), text(activity, R.id.composeBodyEditText))

        activity.findViewById<EditText>(R.id.composeEditTextViewTo).setText("bob@example.org")
        sendAndRunService(activity)
        // The sent mail has exactly one attachment, whose data is the armored public key.
        val key = String(awaitMailIn("SENT").attachments.single().data)
        assertTrue(key, key.startsWith("-----BEGIN PGP PUBLIC KEY BLOCK-----"))
    }

    @Test
    fun aLocalAttachmentWithoutAFileLinkStillGivesAWholeMailBody() {
        // A mail row built in code, with no screen involved, carrying two attachments named
        // photo.jpg: the first has a content URI, and the second has no local URI.
        val mail = Mail().apply { from = user.email(); to = "bob@example.org"; subject = "Photo"; date = 1L; priority = 3; setDispositionNotificationRequested(false) }
        val photos = listOf(Uri.parse("content://media/external/images/1"), null).map { link ->
            GenericComposeAttachment().apply { name = "photo.jpg"; contentType = "image/jpeg"; localUri = link }
        }
        // RestMailMessage writes the REST body into an okio Buffer, which is read back as UTF-8
        // text.
        val body = Buffer().also { RestMailMessage(mail, photos).writeTo(it) }.readUtf8()
        // Jackson parses the JSON, and both filenames must be in its attachments array, so the
        // attachment without a link is kept; the body is the message on failure.
        assertEquals(body, listOf("photo.jpg", "photo.jpg"), ObjectMapper().readTree(body)["attachments"].map { it["filename"].asText() })
    }

    @Test
    fun aMailtoLinkAndASharedTextOpenTheComposeScreenFilledIn() {
        // resolved lets the package manager pick the activity, so the class check in compose also
        // tests the app's intent filters for mailto: links and shared text.
        val link = compose(resolved(Intent(Intent.ACTION_VIEW,
            Uri.parse("mailto:bob@example.org?cc=carol@example.org&subject=Tickets&body=Two%20please"))))
        TestUser.await { text(link, R.id.composeSubjectEditText).isNotEmpty() }
        assertEquals("bob@example.org", text(link, R.id.composeEditTextViewTo))
        assertEquals("carol@example.org", text(link, R.id.composeRecipientEditTextViewCc))
        assertEquals("Tickets", text(link, R.id.composeSubjectEditText))
        // The %20 in the link's body arrives as a space.
        assertEquals("Two please", text(link, R.id.composeBodyEditText))

        val share = compose(resolved(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, "News").putExtra(Intent.EXTRA_TEXT, "https://example.org/news")))
        TestUser.await { text(share, R.id.composeBodyEditText).isNotEmpty() }
        assertEquals("News", text(share, R.id.composeSubjectEditText))
        assertEquals("https://example.org/news", text(share, R.id.composeBodyEditText))
    }

    @Test
    fun theCcPickerAsksForTheContactsPermissionThenPutsThePickedContactIntoCc() {
        // DeviceContacts is registered under the contacts authority, so the app's contact queries
        // reach it.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        val activity = compose(MailComposeStarter().createComposeIntent(context, accountId)!!)
        activity.findViewById<View>(R.id.composeAddImageButtonCc).performClick()
        // The shadow records the last permission request; its code and permissions are handed back
        // below.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        // nothing is picked before the permission is granted
        assertTrue(shadowOf(activity).nextStartedActivityForResult?.intent?.action != Intent.ACTION_PICK)

        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Robolectric does not answer the request itself, so the test grants the permission and
        // calls the callback with the request's own code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The pick is answered with contact 7's URI. DeviceContacts matches on the first selection
        // argument, so Carol comes back only if the app passes the id there.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")))
        TestUser.await { text(activity, R.id.composeRecipientEditTextViewCc).isNotEmpty() }
        assertEquals("Carol <carol@example.org>", text(activity, R.id.composeRecipientEditTextViewCc))
        // A pick from the Cc button fills Cc only.
        assertEquals("", text(activity, R.id.composeEditTextViewTo))
    }

    @Test
    fun typingInCcAsksForTheContactsAtTwoCharactersAndAContactWithTwoAddressesAddsTheOneChosen() {
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        val activity = compose(MailComposeStarter().createComposeIntent(context, accountId)!!)
        val cc = activity.findViewById<EditText>(R.id.composeRecipientEditTextViewCc)
        // A single typed character asks for nothing.
        cc.append("g")
        assertNull(shadowOf(activity).lastRequestedPermission)
        // The second character makes the screen ask for the contacts permission.
        cc.append("r")
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS)
        // With the permission granted, the To button starts the picker without another request.
        activity.findViewById<View>(R.id.composeAddImageButtonTo).performClick()
        // Contact 8 has two addresses, so the screen asks which one to use.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")))
        val choice = shownDialog(activity, CHOOSE_ADDRESS_DIALOG_TAG)
        choice.listView.performItemClick(null, 1, 1L)
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestUser.await { text(activity, R.id.composeEditTextViewTo).isNotEmpty() }
        assertEquals("Greta <greta@work.example.org>", text(activity, R.id.composeEditTextViewTo))
        // Cc still holds the two typed characters.
        assertEquals("gr", text(activity, R.id.composeRecipientEditTextViewCc))
    }

    @Test
    fun aSenderOfAnotherAccountMovesTheMailThereWithoutItsAttachmentsOnceConfirmed() {
        // A second account of the same user on the mail server.
        val carol = user.addAccount("carol@web.de")
        // The delivered mail gets a text attachment, so the forward starts with one.
        user.mailServer().attach(user.deliver("bob@example.org", "Trip", "Notes attached"), "notes.txt", "text/plain", "towels".toByteArray())
        val activity = compose(mailViewAction(openMailView(syncedMail("Trip")), AppR.id.forward))
        val attachments = activity.findViewById<RecyclerView>(R.id.attachmentsRecyclerView)
        TestUser.await { attachments.adapter?.itemCount == 1 }

        val from = activity.findViewById<Spinner>(R.id.composeFromSpinner)
        // The spinner position of Carol's identity, found by account id.
        val carols = (0 until from.count).first { (from.getItemAtPosition(it) as ComposeIdentity).accountId == carol.id }
        from.setSelection(carols)
        // Answering no to the account-change question keeps the original sender, which is checked
        // after idling.
        shownDialog(activity, ASK_FOR_ACCOUNT_CHANGE_DIALOG_TAG).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(user.email(), (from.selectedItem as ComposeIdentity).address)
        from.setSelection(carols)
        // Answering yes moves the mail to Carol's account.
        shownDialog(activity, ASK_FOR_ACCOUNT_CHANGE_DIALOG_TAG).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the attachments are gone from the screen
        assertEquals(View.GONE, activity.findViewById<View>(R.id.composeAttachmentsView).visibility)
        assertEquals("carol@web.de", (from.selectedItem as ComposeIdentity).address)

        activity.findViewById<EditText>(R.id.composeEditTextViewTo).setText("bob@example.org")
        sendAndRunService(activity)
        // The mail arrives in Carol's sent folder without the attachment, and the user's own sent
        // folder gets nothing.
        val sent = awaitMailIn("SENT", user.mailServer().mailbox("carol@web.de"))
        assertEquals("Fwd: Trip", sent.subject)
        assertTrue(sent.attachments.isEmpty())
        assertTrue(mailsIn("SENT").isEmpty())
    }

    /** The device's contacts: contact 7 is Carol with one address, contact 8 Greta with two. */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * The URI, projection and selection are ignored; every query gets the same two columns,
         * the address and the display name.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                .apply {
                    // Contact 7 gives one row, contact 8 gives two in a fixed order, and any other
                    // or missing first argument gives an empty cursor.
                    when (args?.firstOrNull()) {
                        "7" -> addRow(arrayOf("carol@example.org", "Carol"))
                        "8" -> listOf("greta.holm@example.net", "greta@work.example.org").forEach { addRow(arrayOf(it, "Greta")) }
                    }
                }
        /**
         * Writes change nothing: getType and insert give null, and delete and update report zero
         * rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The intent with the activity that Android picks for it. */
    private fun resolved(intent: Intent) = intent.setComponent(intent.resolveActivity(context.packageManager))

    private fun compose(intent: Intent): ComposeActivityCompose {
        // Fails at once if the intent does not name the compose screen, or has no component at
        // all.
        assertEquals(ComposeActivityCompose::class.java.name, intent.component!!.className)
        // ViewModelProvider on the same activity returns the activity's own view model, so the
        // wait below sees the mail the screen loaded.
        val activity = Robolectric.buildActivity(ComposeActivityCompose::class.java, intent).setup().get()
        // the screen has shown the mail it loads before the user types (it fills the fields)
        TestUser.await { ViewModelProvider(activity).get(ComposeViewModelCompose::class.java).mail.value != null }
        return activity
    }

    private fun fill(activity: Activity, to: String, subject: String, body: String) {
        activity.findViewById<EditText>(R.id.composeEditTextViewTo).setText(to)
        activity.findViewById<EditText>(R.id.composeSubjectEditText).setText(subject)
        activity.findViewById<EditText>(R.id.composeBodyEditText).setText(body)
    }

    /**
     * The text a view shows, as a String.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The dialog that the screen shows under this tag. */
    private fun shownDialog(activity: ComposeActivityCompose, tag: String): AlertDialog {
        // Waits until a dialog fragment under the tag exists and is showing, since the screen adds
        // it after the action that asks for it.
        TestUser.await { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    private fun sendAndRunService(activity: Activity) {
        // Idling first lets posted work from typing reach the screen before send is picked.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.compose_menu_send)
        runStartedService(SendMailIntentService::class.java)
    }

    private fun runStartedService(service: Class<out Service>) {
        var started: Intent? = null
        // nextStartedService takes one recorded start per call, so intents for other services
        // ahead of the wanted one are dropped until its intent is reached.
        TestUser.await {
            started = shadowOf(context).nextStartedService
            started?.component?.className == service.name
        }
        // Runs the service's onCreate and onStartCommand, with flags 0 and start id 1, and records
        // it for tearDown.
        services.add(Robolectric.buildService(service, started).create().startCommand(0, 1).get())
    }

    /**
     * The server's threads write the mailbox, so reads take its lock; the test user's mailbox is
     * the default.
     */
    private fun mailsIn(type: String, box: MailServer.Mailbox = user.mailbox()) = synchronized(box) { box.mailsIn(box.folderOfType(type).id) }

    /**
     * Waits for a mail in the folder and returns the first one.
     */
    private fun awaitMailIn(type: String, box: MailServer.Mailbox = user.mailbox()): MailServer.Mail {
        TestUser.await { mailsIn(type, box).isNotEmpty() }
        return mailsIn(type, box).first()
    }

    /**
     * The id of the local folder of that type in the user's account.
     */
    private fun localFolder(type: Int) = ComponentProvider.getApplicationComponent().folderProviderClient.getMailFolderByType(accountId, type).id

    /** The subjects of the mails in the account's local folder of this type (1 drafts, 4 outbox). */
    private fun localSubjects(type: Int): List<String> = localColumn(type, "subject")

    /**
     * Queries MailProvider for one column of the rows in the local folder of that type.
     * generateSequence reads rows until moveToNext is false, use closes the cursor, and getString
     * gives numeric columns as text.
     */
    private fun localColumn(type: Int, column: String): List<String> =
        context.contentResolver.query(MailProvider.getMailUri(context), arrayOf(column), "folder_id=?",
            arrayOf(localFolder(type).toString()), null)!!.use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        }

    /** The drafts of the new draft sync. */
    private fun drafts() = background { DraftSyncModule.getDraftSyncComponent().draftRepo.getDrafts(accountId) }

    /**
     * The folder's etag, compared across a refresh to tell when the refresh has finished.
     */
    private fun folderEtag(type: Int) = ComponentProvider.getApplicationComponent().folderProviderClient.getMailFolderByType(accountId, type).etag

    /** The draft opened as the drafts list's click handling opens it: the compose screen shows what was saved. */
    private fun assertTheDraftReopensFromTheDrafts(
        draftId: Long, to: String = "bob@example.org", subject: String = "Plans", body: String = "First draft of the plans"
    ): ComposeActivityCompose {
        // A bare activity plays the list the click came from, and startViewMessage starts the
        // compose intent from it.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The FeatureManager is read by reflection from the application's private field and passed
        // to startViewMessage.
        val featureManager = MailApplication::class.java.getDeclaredField("featureManager").apply { isAccessible = true }.get(context) as FeatureManager
        Interactions.startViewMessage(list, accountId, localFolder(1), draftId, null, emptySet(), null, featureManager)
        val reopened = compose(shadowOf(list).nextStartedActivity)
        assertEquals("open_draft", reopened.intent.action)
        // The subject is the sign that the draft has loaded; the recipient and body are checked
        // after it.
        TestUser.await { text(reopened, R.id.composeSubjectEditText) == subject }
        assertEquals(to, text(reopened, R.id.composeEditTextViewTo))
        assertEquals(body, text(reopened, R.id.composeBodyEditText))
        return reopened
    }

    /** Refreshes the inbox as pull to refresh does and returns the local id of the mail with this subject. */
    private fun syncedMail(subject: String): Long {
        PersistentCommandEnqueuer().refreshFolder(accountId, localFolder(0))
        // Stays at -1 until the query finds a row with the subject; the wait ends on a positive
        // id.
        var id = -1L
        TestUser.await {
            context.contentResolver.query(MailProvider.getMailUri(context), arrayOf("_id"), "subject=?", arrayOf(subject), null)
                ?.use { if (it.moveToFirst()) id = it.getLong(0) }
            id > 0
        }
        return id
    }

    /** The mail view as the mail list's click handling opens it, its menu made as Android makes it. */
    private fun openMailView(mailId: Long): MailViewActivity {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        Interactions.startViewMessage(list, accountId, localFolder(0), mailId, null, emptySet(), null, null)
        val mailView = Robolectric.buildActivity(MailViewActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The mail view's fragment must be added and have its view before the menu is used.
        TestUser.await { mailView.supportFragmentManager.fragments.any { it is MailViewFragment && it.view != null } }
        // Reading optionsMenu makes the shadow create the menu, so clickMenuItem finds the reply
        // and forward items.
        shadowOf(mailView).optionsMenu
        return mailView
    }

    /** Picks the action in the mail view's menu and returns the intent it started. */
    private fun mailViewAction(mailView: MailViewActivity, itemId: Int): Intent {
        shadowOf(mailView).clickMenuItem(itemId)
        // Takes the started intent off the shadow's queue.
        return shadowOf(mailView).nextStartedActivity
    }

    private fun <T> background(block: () -> T): T {
        // A one-off thread for the draft repository's call. get blocks until it returns and
        // rethrows any failure wrapped in ExecutionException, and shutdown in finally ends the
        // thread either way.
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(Callable { block() }).get()
        } finally {
            executor.shutdown()
        }
    }
}
