package com.meltarix.portal.android.mail.compose

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.widget.EditText
import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.database.DatabaseModuleAdapter
import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.draftsync.DraftSyncModule
import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.android.mail.emig.EmigDomainsModule
import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter
import com.meltarix.portal.android.mail.tracking.TrackingModule
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter
import com.meltarix.portal.android.mail.tracking.data.MobsiProfile
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingAppInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingBrand
import com.meltarix.portal.android.mail.tracking.data.TrackingDeviceInfo
import de.infonline.lib.IOLSessionType
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.lang.reflect.Proxy

/**
 * The compose screen as its module wires it: a mail from an identity with PGP is built as a PGP/MIME
 * file by the host and stored in the outbox as such; the Cc picker opens the contacts and puts the
 * picked contact's address into the Cc field.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeEncryptAndPickTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val sentMailIds = mutableListOf<Long>()
    private val mimeRequests = mutableListOf<ComposeIdentity>()
    private lateinit var mimeFile: File
    private var accountId = 0L

    private val plugin = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(ComposeModule.ComposeModulePlugin::class.java)
    ) { _, method, args ->
        when (method.name) {
            "sendMail" -> sentMailIds.add(args[0] as Long).let { null }
            "saveAndGetMimeMessageFile" -> {
                mimeRequests.add(args[1] as ComposeIdentity)
                mimeFile.toURI().toString()
            }
            "showPinLockIfNeeded" -> null
            "getDefaultAccountId" -> accountId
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
        DraftSyncModule.init(context, unsupported(DraftSyncModuleAdapter::class.java))
        TrackingModule.init(context, TrackingAdapter(), "http://127.0.0.1:1/brain", "http://127.0.0.1:1/trop?%s%s%s%s%s%s%s%s", "97")
        EmigDomainsModule.init(context, OkHttpClient(), unsupported(EmigDomainsModuleAdapter::class.java))
        ComposeModule.init(context, plugin)
        accountId = insert(MailProvider.getAccountUri(context), "uid" to "acc-1", "name" to "alice@example.org")
        insert(MailProvider.getFolderUri(context), "uid" to "OUTBOX", "account_id" to accountId, "name" to "Outbox", "type" to 4)
        insert(
            MailProvider.getIdentitiesUri(context), "account_id" to accountId, "email" to "alice@example.org",
            "personal" to "Alice", "pgpEnabled" to 1
        )
        mimeFile = File(context.filesDir, "encrypted.asc").apply { writeText("-----BEGIN PGP MESSAGE-----") }
    }

    @Test
    fun mailOfAPgpIdentityIsSentAsThePgpMimeFileTheHostBuilt() {
        val activity = startCompose()
        activity.findViewById<EditText>(R.id.composeEditTextViewTo).setText("bob@example.org")
        activity.findViewById<EditText>(R.id.composeSubjectEditText).setText("Secret")

        shadowOf(activity).clickMenuItem(R.id.compose_menu_send)
        waitFor { sentMailIds.isNotEmpty() }

        assertEquals("alice@example.org", mimeRequests.single().address)
        val stored = DatabaseModule.getDatabaseComponent().mailDao.getMail(sentMailIds.single())!!
        assertEquals(MailEntity.PgpType.MIME.value, stored.pgpType)
        assertEquals("Secret", stored.subject)
        assertTrue(stored.bodyUri, stored.bodyUri!!.endsWith("encrypted.asc"))
    }

    @Test
    fun ccPickerAsksForTheContactsPermissionThenPutsThePickedContactIntoCc() {
        Robolectric.setupContentProvider(ContactsStandIn::class.java, ContactsContract.AUTHORITY)
        val activity = startCompose()

        activity.findViewById<android.view.View>(R.id.composeAddImageButtonCc).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        // nothing is picked before the permission is granted
        assertTrue(shadowOf(activity).nextStartedActivityForResult?.intent?.action != Intent.ACTION_PICK)
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(activity).receiveResult(
            pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"))
        )

        val cc = activity.findViewById<EditText>(R.id.composeRecipientEditTextViewCc)
        waitFor { cc.text.isNotEmpty() }
        assertEquals("Carol <carol@example.org>", cc.text.toString())
        assertEquals("", activity.findViewById<EditText>(R.id.composeEditTextViewTo).text.toString())
    }

    private fun startCompose(): ComposeActivityCompose {
        val intent = Intent(context, ComposeActivityCompose::class.java).putExtra(ComposeActivityCompose.EXTRA_ACCOUNT_ID, accountId)
        val activity = Robolectric.buildActivity(ComposeActivityCompose::class.java, intent).setup().get()
        waitFor { activity.findViewById<android.widget.Spinner>(R.id.composeFromSpinner).adapter?.count == 1 }
        return activity
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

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

    private fun <T> unsupported(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        })

    /** The device's contacts: contact 7 is Carol with one address. */
    class ContactsStandIn : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            if (args?.firstOrNull() == "7") cursor.addRow(arrayOf("carol@example.org", "Carol"))
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private class TrackingAdapter : TrackingModuleAdapter {
        override fun getTrackingInfo(accountId: Long) = trackingInfo
        override val trackingInfo = TrackingAccountInfo("alice@example.org", "uuid-1", false,
            MobsiProfile("hash1", "m", 30, "de", "10115", "2020", 1, true),
            TrackingBrand("webde", "de"), "", false)
        override val deviceInfo = TrackingDeviceInfo(1080, 1920, 420f)
        override val appInfo = TrackingAppInfo(true, 1, 100, "1.0-100", false, false, "", true, IOLSessionType.SZM)
        override val isInstrumentationTest = false
        override fun constructIndexPixelParametersLabel(trackingInfo: TrackingAccountInfo, deviceInfo: TrackingDeviceInfo) = ""
        override fun enrichTrustedMailTrackingParameters(folderType: Int, accountId: Long, parameters: String) = parameters
    }
}
