package com.meltarix.portal.android.mail.draftsync

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.database.DatabaseModuleAdapter
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import com.meltarix.portal.android.mail.draftsync.network.DraftUploadRequestBody
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfo
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfoResponse
import com.meltarix.portal.android.mail.draftsync.rest.DraftRestService
import com.meltarix.portal.android.mail.draftsync.rest.DraftSyncServiceCommunicator
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A draft is saved locally and its upload queued; the draft sync service then uploads it to the
 * mail server (MockWebServer, answering with the new mail's location) and marks it synced.
 */
@RunWith(RobolectricTestRunner::class)
class DraftSyncTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private var maxMailSize = 10_000_000L

    @Before
    fun setUp() {
        server.start()
        DatabaseModule.init(context, object : DatabaseModuleAdapter {
            override fun notifyUri(uri: Uri) {}
        })
        DraftSyncModule.init(context, Adapter())
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun savedDraftIsUploadedAndMarkedSynced() {
        server.enqueue(MockResponse().setResponseCode(201).setHeader("Location", "/Mail/tmai42"))
        val repo = DraftSyncModule.getDraftSyncComponent().draftRepo

        val draftId = background { repo.persistDraft(draft("Hello", body("Hi Bob")), emptyList()) }
        assertEquals(DraftSyncState.PENDING, background { repo.getDrafts(ACCOUNT) }[0].draftRepresentation.draftSyncState)

        runStartedSyncService()

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertTrue(request.path!!, request.path!!.startsWith("/Folder/DRAFTS/Mail"))
        val sent = request.body.readUtf8()
        assertTrue(sent, sent.contains("Hello") && sent.contains("Hi Bob") && sent.contains("bob@example.org"))

        val saved = background { repo.getDrafts(ACCOUNT) }.single().draftRepresentation
        assertEquals(DraftSyncState.SYNCED, saved.draftSyncState)
        assertEquals("tmai42", saved.uid)
        assertEquals(draftId, saved.draftId)
    }

    @Test
    fun draftLargerThanTheMailboxAllowsIsKeptLocallyAndNotUploaded() {
        maxMailSize = 10
        val repo = DraftSyncModule.getDraftSyncComponent().draftRepo

        background { repo.persistDraft(draft("Big", body("x".repeat(100))), emptyList()) }

        val saved = background { repo.getDrafts(ACCOUNT) }.single().draftRepresentation
        assertTrue(saved.draftSyncState != DraftSyncState.PENDING && saved.draftSyncState != DraftSyncState.SYNCED)
        assertEquals(0, server.requestCount)
    }

    private fun runStartedSyncService() {
        val started: Intent = shadowOf(context).nextStartedService
        assertEquals(DraftSyncForegroundService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(DraftSyncForegroundService::class.java, started).create().get()
        background { service.operationQueue.triggerQueueWork() }
    }

    /** The app saves and syncs drafts off the main thread; Room refuses main-thread queries here. */
    private fun <T> background(block: () -> T): T {
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(Callable { block() }).get(10, TimeUnit.SECONDS)
        } finally {
            executor.shutdown()
        }
    }

    private fun body(text: String): String {
        val file = File(context.cacheDir, "body-${System.nanoTime()}.html")
        file.writeText(text)
        return Uri.fromFile(file).toString()
    }

    private fun draft(subject: String, bodyUri: String) = DraftRepresentation(
        accountId = ACCOUNT,
        date = Date(),
        draftSyncState = DraftSyncState.PENDING,
        bodyUri = bodyUri,
        subject = subject,
        sender = "alice@example.org",
        from = "alice@example.org",
        to = "bob@example.org",
        cc = "",
        bcc = "",
        priority = DraftPriority.NORMAL
    )

    private inner class Adapter : DraftSyncModuleAdapter {
        override fun addBreadCrumb(message: String, data: Map<String, String>) {}
        override fun requestSmartDriveAttachmentDownloadUri(accountId: Long, resourceId: String): String? = null
        override fun getDraftSyncServiceCommunicator(accountId: Long): DraftSyncServiceCommunicator = Communicator()
        override fun getMaxMailSize(accountId: Long) = maxMailSize
        override fun getFreeSpaceForAccount(accountId: Long) = 100_000_000L
    }

    /** What the app's network communicator does, without the token handling. */
    private inner class Communicator : DraftSyncServiceCommunicator {
        private val service = Retrofit.Builder().baseUrl(server.url("/")).build().create(DraftRestService::class.java)

        override fun uploadDraft(draftUploadRequestBody: DraftUploadRequestBody): Response<ResponseBody> =
            service.uploadDraft(TOKEN, draftUploadRequestBody).execute()

        override fun replaceDraft(draftUploadRequestBody: DraftUploadRequestBody, mailUid: String): Response<MailMetaInfo> =
            throw UnsupportedOperationException()

        override fun getDraftHeaders(mailUid: String): Response<MailMetaInfo> = throw UnsupportedOperationException()
        override fun getDraftPreviewText(mailUid: String): Response<ResponseBody> = throw UnsupportedOperationException()
        override fun getDraftsHeaders(numberOfMessages: Int?, conditions: List<String>, eTag: String?): Response<MailMetaInfoResponse> =
            throw UnsupportedOperationException()

        override fun getDraftsBody(mailUid: String): Response<ResponseBody> = throw UnsupportedOperationException()
        override fun deleteDrafts(mailUris: List<String>, moveToTrash: Boolean): Response<ResponseBody> =
            throw UnsupportedOperationException()
    }

    private companion object {
        const val ACCOUNT = 7L
        const val TOKEN = "Bearer test"
    }
}
