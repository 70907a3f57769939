/*
 * Robolectric tests of sending PGP mail. Each test generates Alice's and Bob's key rings and
 * stores Alice's pair and Bob's public key under the test user's account. It then turns PGP on for
 * that account and composes a mail. sendWithKeyPassword answers the password dialog, then finds
 * and runs SendMailIntentService by hand. It keeps the service in a field, so tearDown can wait
 * until it has stopped itself before the user stops. awaitSentMail takes the first mail of the
 * mailbox's sent folder under the mailbox's lock. Bob's side then decrypts that mail with a second
 * key store under BOB_DEVICE, holding his pair and Alice's public key.
 */
package com.meltarix.portal.ui.compose

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.android.pgp.controller.crypto.CryptoManager
import com.meltarix.android.pgp.controller.key.KeyManager
import com.meltarix.android.pgp.trinity.KeyServerAccess.armored
import com.meltarix.android.pgp.trinity.KeyServerAccess.generator
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment
import com.meltarix.android.pgp.view.dialogs.RemoveRecipientDialogFragment
import com.meltarix.portal.TestUser
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.ui.AttachmentsBottomSheetDialog
import com.meltarix.portal.core.protocol.transfer.MimeMessage
import com.meltarix.portal.core.protocol.transfer.MimeUtility
import com.meltarix.portal.core.protocol.transfer.Part
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.service.SendMailIntentService
import com.meltarix.portal.ui.maillist.MailComposeStarter
import org.bouncycastle.openpgp.PGPKeyRingGenerator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import stubs.mailserver.MailServer
import java.io.ByteArrayOutputStream
import java.io.File
import de.web.mobile.android.mail.R as AppR

/**
 * A user with PGP on (the server reports it for the address, the key pair is in the key store)
 * writes to Bob, whose public key the app knows, and Dave, whose key it lacks: the compose screen
 * asks to remove Dave, then encrypts the mail for Bob and signs it with the user's key once the
 * key's password is given; the sent mail is armored PGP that Bob decrypts to the text, its
 * signature verified.
 */
@RunWith(RobolectricTestRunner::class)
class EncryptedMailSendTest {

    /**
     * The Robolectric application, the context in which the activities and the service run and in
     * which started services are recorded.
     */
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var user: TestUser
    /**
     * Set only once a test reaches sending; while it stays null, tearDown does not wait.
     */
    private var service: SendMailIntentService? = null

    @Before
    fun setUp() {
        user = TestUser.start()
        // The mailbox reports PGP for the address before the app logs in.
        user.mailbox().pgpEnabled = true
        user.login()
    }

    @After
    fun tearDown() {
        // With a service, this waits until it has stopped itself, so its work ends before the user
        // stops. Without one, the elvis gives true and the wait ends at once.
        TestUser.await { service?.let { shadowOf(it).isStoppedBySelf } ?: true }
        user.stop()
    }

    @Test
    fun aRecipientWithoutKeyIsRemovedAndTheMailIsSentEncryptedAndSignedToTheOther() {
        // Alice's user id carries the test user's address, which the decryption later checks the
        // signature against; "secret" is the password the send dialog gets.
        val alice = generator("Alice <${user.email()}>", "secret")
        val bob = generator("Bob <bob@example.org>", "bobpw")
        val accountId = user.account().id
        // Dave gets no key at all, which is why the compose screen asks to remove him.
        keys(accountId, alice, bob)
        // Turns PGP on in the app's account data as well, not only in the mailbox's report.
        ComponentProvider.getApplicationComponent().accountProviderClient.setAccountPGPEnabled(accountId, true)
        // the device's storage has room for the built mail
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000)

        val activity = Robolectric.buildActivity(ComposeActivityCompose::class.java,
            MailComposeStarter().createComposeIntent(context, accountId)!!).setup().get()
        val from = activity.findViewById<Spinner>(R.id.composeFromSpinner)
        // The sender identities load asynchronously; the send below must run with the PGP identity
        // selected.
        TestUser.await { (from.selectedItem as? ComposeIdentity)?.pgpEnabled == true }
        activity.findViewById<EditText>(R.id.composeEditTextViewTo).setText("bob@example.org, dave@example.org")
        activity.findViewById<EditText>(R.id.composeSubjectEditText).setText("Plans")
        activity.findViewById<EditText>(R.id.composeBodyEditText).setText("Meet me at the pier")
        // Idling the main looper lets posted work from the text changes run before send is picked.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.compose_menu_send)

        val fragments = activity.supportFragmentManager
        // The dialog is added as a fragment after send is picked, so the test polls for its tag.
        TestUser.await { fragments.findFragmentByTag(RemoveRecipientDialogFragment.TAG) != null }
        val remove = (fragments.findFragmentByTag(RemoveRecipientDialogFragment.TAG) as DialogFragment).dialog as AlertDialog
        // Only Dave is listed, since Bob's key is known.
        assertEquals("dave@example.org", remove.findViewById<ListView>(AppR.id.pgp_remove_recipient_listView)!!.adapter.getItem(0))
        // The positive button removes Dave and lets the send go on to the password prompt.
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        sendWithKeyPassword(activity, "secret")

        val sent = awaitSentMail()
        // The mail on the server has Bob as its only recipient.
        assertEquals(listOf("bob@example.org"), sent.to)
        val armoredText = sent.text.orEmpty()
        // The text doubles as the assertion's message, so a failure shows what was sent.
        assertTrue(armoredText, armoredText.startsWith("-----BEGIN PGP MESSAGE-----"))
        // Bob's side: his key pair and Alice's public key
        val bobKeys = keys(BOB_DEVICE, bob, alice)
        // the signature is checked against the sender's address
        val decrypted = CryptoManager().decrypt(context, armoredText.byteInputStream(), bobKeys, "bobpw".toCharArray(),
            user.email(), null)
        assertEquals(1, decrypted.resultCode)
        // 1: the signature is Alice's and verified
        assertEquals(1, decrypted.signatureStatus)
        // The decrypted result is a stream; use reads it whole and closes it, and the MIME text
        // must hold the typed body.
        val mime = decrypted.result.use { String(it.readBytes()) }
        assertTrue(mime, mime.contains("Meet me at the pier"))
    }

    @Test
    fun anAttachmentOfAnEncryptedMailReachesTheRecipientWhole() {
        val alice = generator("Alice <${user.email()}>", "secret")
        val bob = generator("Bob <bob@example.org>", "bobpw")
        val accountId = user.account().id
        keys(accountId, alice, bob)
        ComponentProvider.getApplicationComponent().accountProviderClient.setAccountPGPEnabled(accountId, true)
        // the device's storage and the app's attachment folder have room for the mail and the copied file
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000)
        // Each path gets 1000 blocks in all, 1000 free and 1000 available.
        ShadowStatFs.registerStats(context.dataDir, 1000, 1000, 1000)
        // a file of 13 bytes, picked on the phone
        val notes = File(Environment.getExternalStorageDirectory(), "notes.txt")
        // This content is exactly what the check at the end expects Bob to receive.
        notes.writeText("bring towels!")

        val activity = Robolectric.buildActivity(ComposeActivityCompose::class.java,
            MailComposeStarter().createComposeIntent(context, accountId)!!).setup().get()
        val from = activity.findViewById<Spinner>(R.id.composeFromSpinner)
        TestUser.await { (from.selectedItem as? ComposeIdentity)?.pgpEnabled == true }
        activity.findViewById<EditText>(R.id.composeEditTextViewTo).setText("bob@example.org")
        activity.findViewById<EditText>(R.id.composeSubjectEditText).setText("Packing")
        activity.findViewById<EditText>(R.id.composeBodyEditText).setText("The list is attached")
        shadowOf(activity).clickMenuItem(R.id.compose_menu_attach)
        // The attach item opens a bottom sheet; idling the main looper adds its fragment so it can
        // be found by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(AttachmentsBottomSheetDialog.TAG) as DialogFragment
        sheet.dialog!!.findViewById<View>(R.id.attachFromPhoneTextView).performClick()
        // Robolectric runs no file picker, so the test answers the started intent with RESULT_OK
        // and the file's URI, as a picker would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(notes)))
        val attachments = activity.findViewById<RecyclerView>(R.id.attachmentsRecyclerView)
        // The file is added asynchronously; one item in the list means it is ready.
        TestUser.await { attachments.adapter?.itemCount == 1 }
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.compose_menu_send)

        sendWithKeyPassword(activity, "secret")

        val armoredText = awaitSentMail().text.orEmpty()
        val bobKeys = keys(BOB_DEVICE, bob, alice)
        val decrypted = CryptoManager().decrypt(context, armoredText.byteInputStream(), bobKeys, "bobpw".toCharArray(),
            user.email(), null)
        assertEquals(1, decrypted.resultCode)
        // Bob's mail program reads the decrypted mail's attachment: every byte of the file
        val mime = MimeMessage(decrypted.result)
        val parts = mutableListOf<Part>()
        // collectParts puts into its third argument the parts this test treats as attachments;
        // single() fails unless there is exactly one, the file.
        MimeUtility.collectParts(mime, mutableListOf(), parts)
        val received = ByteArrayOutputStream()
        // The part's body, written out, must give the 13 bytes of the file.
        parts.single().body.writeTo(received)
        assertEquals("bring towels!", received.toString("UTF-8"))
    }

    @Test
    fun theOlderComposeScreenSendsAnEncryptedReplyEncrypted() {
        val alice = generator("Alice <${user.email()}>", "secret")
        val bob = generator("Bob <bob@example.org>", "bobpw")
        val accountId = user.account().id
        keys(accountId, alice, bob)
        ComponentProvider.getApplicationComponent().accountProviderClient.setAccountPGPEnabled(accountId, true)

        // the older compose screen as a reply to an encrypted mail opens it
        val activity = Robolectric.buildActivity(MailComposeActivity::class.java, Intent(context, MailComposeActivity::class.java)
            .putExtra("account", user.account().uuid).putExtra("is_encrypted", true)).setup().get()
        // The older screen is opened with the account's uuid and the encrypted flag as extras;
        // only recipient and body are filled.
        activity.findViewById<EditText>(AppR.id.mail_compose_to).setText("bob@example.org")
        activity.findViewById<EditText>(AppR.id.mail_compose_body).setText("See you at noon")
        shadowOf(activity).clickMenuItem(AppR.id.mail_compose_menu_send)
        // The same password prompt and service run as for the newer screen.
        sendWithKeyPassword(activity, "secret")

        val armoredText = awaitSentMail().text.orEmpty()
        val decrypted = CryptoManager().decrypt(context, armoredText.byteInputStream(), keys(BOB_DEVICE, bob, alice),
            "bobpw".toCharArray(), user.email(), null)
        assertEquals(1, decrypted.resultCode)
        assertTrue(decrypted.result.use { String(it.readBytes()) }.contains("See you at noon"))
    }

    /** The key store of [accountId] with [own]'s key pair and [other]'s public key; its database outlives a test's program. */
    private fun keys(accountId: Long, own: PGPKeyRingGenerator, other: PGPKeyRingGenerator): KeyManager {
        // The store for that id is emptied first, so only the two rings imported here are in it.
        val keys = KeyManager.fromAccountId(accountId)
        keys.removeAllKeys(context)
        // Following the helper's contract, the true flag imports own's key pair and the false flag
        // imports other's public key.
        keys.importStream(context, armored(own, true), false)
        keys.importStream(context, armored(other, false), false)
        return keys
    }

    /** The key's password asked at sending, then the mail-sending service run (the first start of a program also starts the push registration's services). */
    private fun sendWithKeyPassword(activity: FragmentActivity, password: String) {
        val fragments = activity.supportFragmentManager
        // The password dialog is added as a fragment after send, so the test polls for its tag.
        TestUser.await { fragments.findFragmentByTag(EnterPasswordDialogFragment.TAG) != null }
        val dialog = (fragments.findFragmentByTag(EnterPasswordDialogFragment.TAG) as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(AppR.id.edt_password)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the password closes the compose screen.
        TestUser.await { activity.isFinishing }
        var send: Intent? = null
        // Robolectric records started services but runs none; several may be started, so the list
        // is searched for the send service's intent instead of taking the next one.
        TestUser.await {
            send = shadowOf(context).allStartedServices.firstOrNull { it.component?.className == SendMailIntentService::class.java.name }
            send != null
        }
        // Builds the service from that intent and runs onCreate and onStartCommand with flags 0
        // and start id 1; the field keeps it for tearDown.
        service = Robolectric.buildService(SendMailIntentService::class.java, send).create().startCommand(0, 1).get()
    }

    private fun awaitSentMail(): MailServer.Mail {
        val box = user.mailbox()
        // The mailbox is filled by the mail server's threads, so it is read under its lock, both
        // for the wait and for taking the first mail.
        TestUser.await { synchronized(box) { box.mailsIn(box.folderOfType("SENT").id).isNotEmpty() } }
        return synchronized(box) { box.mailsIn(box.folderOfType("SENT").id).first() }
    }

    private companion object {
        /**
         * The key-store id for Bob's side, kept apart from the test user's account.
         */
        const val BOB_DEVICE = 778L
    }
}
