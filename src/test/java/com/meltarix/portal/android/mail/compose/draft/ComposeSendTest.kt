package com.meltarix.portal.android.mail.compose.draft

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.database.DatabaseModuleAdapter
import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.ComposeViewModelCompose
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHelper
import com.meltarix.portal.android.mail.compose.attachment.LocalAttachmentHandler
import com.meltarix.portal.android.mail.compose.attachment.ThumbnailGenerator
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailData
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction
import com.meltarix.portal.android.mail.compose.helper.DateTimeFormatter
import com.meltarix.portal.android.mail.compose.helper.FileWrapper
import com.meltarix.portal.android.mail.compose.helper.StringProvider
import com.meltarix.portal.android.mail.compose.helper.TimeProvider
import com.meltarix.portal.android.mail.compose.helper.UriParser
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule
import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.Proxy
import java.net.URI
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Compose's send path wired as the compose component wires it: the mail goes into the account's
 * outbox with its body file, the host is asked to send it, the recipients become known receivers
 * and the replied-to mail is flagged. Then the reply rules: quote header and subject prefix.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeSendTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val sentMailIds = mutableListOf<Long>()
    private val flagged = mutableListOf<Pair<Long, QuotedMailAction>>()
    private var accountId = 0L
    private var outboxId = 0L

    /** The host app's side of compose: records what compose asks it to do. */
    private val plugin = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(ComposeModule.ComposeModulePlugin::class.java)
    ) { _, method, args ->
        when (method.name) {
            "sendMail" -> sentMailIds.add(args[0] as Long).let { null }
            "setMailFlag" -> flagged.add((args[1] as Long) to (args[2] as QuotedMailAction)).let { null }
            "isNewDraftSyncEnabled" -> false
            "toString" -> "plugin"
            "hashCode" -> 0
            "equals" -> false
            else -> throw UnsupportedOperationException(method.name)
        }
    } as ComposeModule.ComposeModulePlugin

    @Before
    fun setUp() {
        DatabaseModule.init(context, object : DatabaseModuleAdapter {
            override fun notifyUri(uri: Uri) {}
        })
        KnownReceiversModule.init(context, object : KnownReceiversModuleAdapter {})
        DraftSyncModule.init(context, Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(DraftSyncModuleAdapter::class.java)
        ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as DraftSyncModuleAdapter)
        accountId = insert(MailProvider.getAccountUri(context), "uid" to "acc-1", "name" to "alice@example.org")
        outboxId = insertFolder("OUTBOX", 4)
        insertFolder("INBOX", 0)
    }

    @Test
    fun replyIsStoredInTheOutboxHandedToTheHostAndTheOriginalFlagged() {
        val inbox = DatabaseModule.getDatabaseComponent().folderDao.getFoldersByType(accountId, 0).single().id
        val originalId = insert(
            MailProvider.getMailUri(context), "uid" to "m1", "folder_id" to inbox, "account_id" to accountId,
            "subject" to "Lunch", "from_column" to "Bob <bob@example.org>", "internal_date" to 0L
        )
        val quote = quoteMailLoader().quoteMail(
            DatabaseModule.getDatabaseComponent().mailDao.getMail(originalId)!!, originalId,
            QuotedMailAction.REPLY, "<html><body>Noon?</body></html>"
        )
        val mail = ComposeMailRepresentation(
            ALICE, "Bob <bob@example.org>", "", "", "Re: Lunch", false, ComposeMailPriority.HIGH, false,
            "Yes, <see> you there", ComposeMailData(accountId = accountId, quotedMailId = originalId)
        )

        val mailId = background { mailSender().sendMail(mail, emptyList(), quote).blockingGet() }.mailId

        assertEquals(listOf(mailId), sentMailIds)
        assertEquals(listOf(originalId to QuotedMailAction.REPLY), flagged)
        val stored = DatabaseModule.getDatabaseComponent().mailDao.getMail(mailId)!!
        assertEquals(outboxId, stored.folderId)
        assertEquals("Bob <bob@example.org>", stored.to)
        assertEquals("Re: Lunch", stored.subject)
        assertEquals(1, stored.priority)
        val body = File(URI.create(stored.bodyUri!!.replace("file:///", "file:/"))).readText()
        // the user's text comes escaped, before the quoted original
        assertTrue(body, body.indexOf("Yes, &lt;see&gt; you there") in 0 until body.indexOf("Noon?"))
        assertTrue(body, body.contains("<blockquote"))
    }

    @Test
    fun subjectPrefixIsAddedOnlyOnce() {
        assertEquals("Re: Lunch", ComposeViewModelCompose.quoteSubject("Lunch", QuotedMailAction.REPLY_ALL))
        assertEquals("RE: Lunch", ComposeViewModelCompose.quoteSubject("RE: Lunch", QuotedMailAction.REPLY))
        assertEquals("Fwd: Re: Lunch", ComposeViewModelCompose.quoteSubject("Re: Lunch", QuotedMailAction.FORWARD))
    }

    @Test(expected = IllegalStateException::class)
    fun sendingFromAnAccountWithoutOutboxFails() {
        val mail = ComposeMailRepresentation(
            ALICE, "bob@example.org", "", "", "Hi", false, ComposeMailPriority.NORMAL, false, "Hi",
            ComposeMailData(accountId = accountId + 1)
        )
        try {
            background { mailSender().sendMail(mail, emptyList()).blockingGet() }
        } catch (e: java.util.concurrent.ExecutionException) {
            assertTrue(sentMailIds.isEmpty())
            throw e.cause!!
        }
    }

    private fun quoteMailLoader(): QuoteMailLoader {
        val mailDao = DatabaseModule.getDatabaseComponent().mailDao
        return QuoteMailLoader(mailDao, WebUrlPattern(), StringProvider(context), DateTimeFormatter(context), MailBodyLoader(mailDao, plugin))
    }

    /** As DaggerComposeInjectionComponent builds it. */
    private fun mailSender(): MailSender {
        val db = DatabaseModule.getDatabaseComponent()
        val draftSync = DraftSyncModule.getDraftSyncComponent()
        val time = TimeProvider(context)
        val persister = MailBodyPersister(context, time)
        val creator = RestMailEntityCreator(draftSync.addressParser, persister, time, WebUrlPattern())
        val helper = AttachmentHelper()
        val thumbnails = ThumbnailGenerator(context, context.contentResolver)
        val converter = AttachmentEntityConverter(helper, thumbnails)
        val attachmentHandler = AttachmentHandler(
            db.attachmentDao,
            LocalAttachmentHandler(context, context.contentResolver, SurreptitiousIntentShareDetector(), thumbnails, helper),
            helper, converter, thumbnails, plugin
        )
        val draftHandler = DraftHandler(
            plugin, db.mailDao, db.folderDao, db.attachmentDao, attachmentHandler, creator, converter,
            DraftEntityConverter(), MailBodyLoader(db.mailDao, plugin), draftSync.draftRepo,
            DraftRepresentationConverter(draftSync.addressParser, time, persister, helper, FileWrapper(), UriParser())
        )
        return MailSender(
            db.mailDao, draftHandler, KnownReceiversModule.knownReceiversComponent.knownReceiversRepo, db.folderDao,
            draftSync.addressParser, plugin, creator, converter, db.attachmentDao
        )
    }

    private fun insertFolder(uid: String, type: Int) = insert(
        MailProvider.getFolderUri(context), "uid" to uid, "account_id" to accountId, "name" to uid, "type" to type
    )

    private fun insert(uri: Uri, vararg values: Pair<String, Any>): Long {
        val contentValues = ContentValues()
        for ((key, value) in values) {
            when (value) {
                is Long -> contentValues.put(key, value)
                is Int -> contentValues.put(key, value)
                else -> contentValues.put(key, value.toString())
            }
        }
        return context.contentResolver.insert(uri, contentValues)!!.lastPathSegment!!.toLong()
    }

    private fun <T> background(block: () -> T): T {
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(Callable { block() }).get(10, TimeUnit.SECONDS)
        } finally {
            executor.shutdown()
        }
    }

    private companion object {
        val ALICE = ComposeIdentity(1, "Alice <alice@example.org>", "alice@example.org", "Alice", "", 0, false)
    }
}
