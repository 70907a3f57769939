package com.meltarix.portal.ui.compose

import android.os.Looper
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose
import android.content.Intent
import android.widget.EditText
import com.meltarix.portal.TestUser
import com.meltarix.portal.service.SendMailIntentService
import com.meltarix.portal.ui.maillist.MailComposeStarter
import com.meltarix.portal.android.mail.compose.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A logged-in user writes a mail from the mail list's compose action (the new compose screen, which
 * the app enables) and sends it: the app puts it into the outbox and starts SendMailIntentService, which hands it to the mail server; it then
 * stands in the sent folder there.
 */
@RunWith(RobolectricTestRunner::class)
class MailComposeSendTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var user: TestUser

    @Before
    fun setUp() {
        user = TestUser.start()
        user.login()
    }

    @After
    fun tearDown() {
        user.stop()
    }

    @Test
    fun aComposedMailIsSentIntoTheSentFolder() {
        val intent = MailComposeStarter().createComposeIntent(context, user.account().id)!!
        assertEquals(ComposeActivityCompose::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ComposeActivityCompose::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.composeEditTextViewTo).setText("bob@example.org")
        activity.findViewById<EditText>(R.id.composeSubjectEditText).setText("Hello Bob")
        activity.findViewById<EditText>(R.id.composeBodyEditText).setText("How are you?")
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.compose_menu_send)

        var started: Intent? = null
        TestUser.await {
            started = shadowOf(context).nextStartedService
            started != null && started!!.component?.className == SendMailIntentService::class.java.name
        }
        Robolectric.buildService(SendMailIntentService::class.java, started).create().startCommand(0, 1)

        val mailbox = user.mailbox()
        val sent = mailbox.folderOfType("SENT")
        TestUser.await { synchronized(mailbox) { mailbox.mailsIn(sent.id).isNotEmpty() } }
        val mail = synchronized(mailbox) { mailbox.mailsIn(sent.id).first() }
        assertEquals("Hello Bob", mail.subject)
        assertEquals(listOf("bob@example.org"), mail.to)
        assertEquals(true, activity.isFinishing)
    }
}
