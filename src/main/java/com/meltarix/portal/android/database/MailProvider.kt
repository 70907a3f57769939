/*
 * Turns content uris into SQLite calls on MailDB and broadcasts every change. Each call first
 * matches the uri to a Target, which is a table plus an optional row id. selectionWithId folds
 * that id into the caller's where clause, and the call then runs on the readable or writable
 * database; views accept only queries. After a write that changed rows, notifyChange fans out to
 * the row uri, its table uri, the dependent views and the host adapter. Everything relies on
 * onCreate having set mailDB and the uri matcher.
 */
package com.meltarix.portal.android.database

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.meltarix.portal.android.database.openhelper.MailDB
import com.meltarix.portal.android.database.sql.AccountTable
import com.meltarix.portal.android.database.sql.AccountView
import com.meltarix.portal.android.database.sql.AttachmentTable
import com.meltarix.portal.android.database.sql.FolderTable
import com.meltarix.portal.android.database.sql.IdentitiesTable
import com.meltarix.portal.android.database.sql.MailExtendedView
import com.meltarix.portal.android.database.sql.MailTable
import com.meltarix.portal.android.database.sql.PermissionsTable
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger

/**
 * Content provider over the mail database ([MailDB]). Each table and view has a path under the
 * authority "<package>.mailprovider"; "<path>/<id>" addresses one row. Changes notify the changed
 * uri, its table's, the views that read the table and the host through [DatabaseModuleAdapter], unless the uri
 * carries "notify=false".
 */
class MailProvider : ContentProvider() {

    /**
     * Set in onCreate, which Android runs before any other provider call; reading it earlier
     * throws.
     */
    private lateinit var mailDB: MailDB
    private lateinit var uriMatcher: UriMatcher

    override fun onCreate(): Boolean {
        val context = context ?: return false
        mailDB = MailDB(context)
        uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            val authority = getAuthority(context)
            TABLES.forEachIndexed { index, table ->
                addURI(authority, table.path, index * 2)
                // "*": an id may be negative (the unified inbox -200, which no row has)
                addURI(authority, "${table.path}/*", index * 2 + 1)
            }
        }
        return true
    }

    /**
     * id is null when the uri addresses the whole table.
     */
    private class Target(val table: Table, val id: Long?)

    /**
     * Reverses the code scheme: code 7 gives TABLES[3] and, being odd, an id parsed from the last
     * segment. An unknown uri fails the require with IllegalArgumentException. A non-numeric last
     * segment such as "mail/abc" matches "*", but parseId then throws NumberFormatException.
     */
    private fun match(uri: Uri): Target {
        val code = uriMatcher.match(uri)
        require(code != UriMatcher.NO_MATCH) { "Unknown uri $uri" }
        val table = TABLES[code / 2]
        return Target(table, if (code % 2 == 1) ContentUris.parseId(uri) else null)
    }

    private fun selectionWithId(target: Target, selection: String?, selectionArgs: Array<String>?): Pair<String?, Array<String>?> {
        val id = target.id ?: return selection to selectionArgs
        // The caller's clause is wrapped in parentheses, so an OR inside it can't escape the id
        // condition. Id 42 with "unread = ?" and ["1"] gives "_id = ? AND (unread = ?)" and ["42",
        // "1"]; the id comes first because its placeholder does.
        val idSelection = if (selection.isNullOrBlank()) "_id = ?" else "_id = ? AND ($selection)"
        return idSelection to arrayOf(id.toString(), *(selectionArgs ?: emptyArray()))
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val target = match(uri)
        val (where, args) = selectionWithId(target, selection, selectionArgs)
        val cursor = mailDB.readableDatabase.query(target.table.name, projection, where, args, null, null, sortOrder)
        // Observers registered through the cursor re-query when this uri is notified; without a
        // context, no notification uri is set.
        context?.let { cursor.setNotificationUri(it.contentResolver, uri) }
        return cursor
    }

    override fun getType(uri: Uri): String {
        val target = match(uri)
        // ".../mail/7" gives "vnd.android.cursor.item/vnd.mailprovider.mail"; ".../mail" gives the
        // dir form.
        val kind = if (target.id == null) "vnd.android.cursor.dir" else "vnd.android.cursor.item"
        return "$kind/vnd.mailprovider.${target.table.path}"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val target = match(uri)
        // Views are read-only; a write to one fails with IllegalArgumentException.
        require(!target.table.isView) { "Can't insert into the view ${target.table.name}" }
        val id = mailDB.writableDatabase.insertOrThrow(target.table.name, null, values ?: ContentValues())
        // A negative id means no row was made; then nothing is notified and null is returned.
        if (id < 0) {
            return null
        }
        notifyChange(uri, target.table)
        // The query is stripped first, so an insert through the no-notification uri still returns
        // a plain row uri such as ".../mail/12".
        return ContentUris.withAppendedId(withoutQuery(uri), id)
    }

    override fun bulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        val target = match(uri)
        require(!target.table.isView) { "Can't insert into the view ${target.table.name}" }
        val database = mailDB.writableDatabase
        var inserted = 0
        // All rows go in one transaction. insert, unlike insertOrThrow, returns -1 for a row it
        // can't add, so that row is skipped while the others commit: three values with one
        // conflict return 2.
        database.beginTransaction()
        try {
            values.forEach {
                if (database.insert(target.table.name, null, it) >= 0) {
                    inserted++
                }
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        // Sent even when no row was inserted.
        notifyChange(uri, target.table)
        return inserted
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val target = match(uri)
        require(!target.table.isView) { "Can't update the view ${target.table.name}" }
        val (where, args) = selectionWithId(target, selection, selectionArgs)
        val updated = mailDB.writableDatabase.update(target.table.name, values, where, args)
        // No matching row means no notification, here and in delete.
        if (updated > 0) {
            notifyChange(uri, target.table)
        }
        return updated
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val target = match(uri)
        require(!target.table.isView) { "Can't delete from the view ${target.table.name}" }
        val (where, args) = selectionWithId(target, selection, selectionArgs)
        val deleted = mailDB.writableDatabase.delete(target.table.name, where, args)
        if (deleted > 0) {
            notifyChange(uri, target.table)
        }
        return deleted
    }

    /**
     * Runs all operations in one transaction: either all of them are applied or none.
     */
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        val database: SQLiteDatabase = mailDB.writableDatabase
        database.beginTransaction()
        try {
            // super.applyBatch runs each operation through this provider's own insert, update and
            // delete. If one throws, endTransaction runs without the success mark and every
            // earlier operation is rolled back. Each operation sends its notifications as it runs,
            // before the transaction ends.
            val results = super.applyBatch(operations)
            database.setTransactionSuccessful()
            return results
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Rebuilds the database file to give back the space of deleted rows (housekeeping).
     */
    fun vacuum() {
        // SQLite refuses VACUUM inside an open transaction, so this fails if run within
        // applyBatch's transaction.
        mailDB.writableDatabase.execSQL("VACUUM")
    }

    private fun notifyChange(uri: Uri, table: Table) {
        // Checked first, so notify=false silences the row, table, view and host notifications
        // alike.
        if (uri.getQueryParameter(QUERY_PARAMETER_NOTIFY) == "false") {
            return
        }
        val context = context ?: return
        // a row's change is the table's too: observers of the table's address (without descendants) hear of it
        val changed = listOf(withoutQuery(uri), contentUri(context, table.path)).distinct() +
            table.views.map { Uri.parse("content://${getAuthority(context)}/$it") }
        // An update of ".../folder/3" notifies ".../folder/3", ".../folder" and both view uris.
        // distinct keeps one copy when the changed uri is the table uri itself.
        changed.forEach {
            context.contentResolver.notifyChange(it, null)
            moduleAdapter()?.notifyUri(it)
        }
    }

    private fun moduleAdapter(): DatabaseModuleAdapter? =
        try {
            // If the component can't be read yet, the warning is logged and null is returned, so
            // content observers are still notified and only the host is skipped.
            DatabaseModule.getDatabaseInjectionComponent().databaseModuleAdapter
        } catch (e: UninitializedPropertyAccessException) {
            Timber.w("MailProvider: the database module is not initialised, the host is not notified")
            null
        }

    /**
     * Removes flags such as notify=false, so the notified and returned uris match the plain
     * addresses.
     */
    private fun withoutQuery(uri: Uri): Uri = uri.buildUpon().clearQuery().build()

    /**
     * views holds the paths of the views to notify when this table changes; a view's path is its
     * name.
     */
    private class Table(val name: String, val path: String, val isView: Boolean = false, val views: List<String> = emptyList())

    companion object {
        private const val QUERY_PARAMETER_NOTIFY = "notify"
        private const val AUTHORITY_SUFFIX = ".mailprovider"

        // The order gives the matcher codes, which onCreate rebuilds from this list. The codes
        // stay inside this class, so inserting an entry only renumbers them. Tables without views
        // notify just their own uris.
        private val TABLES = listOf(
            Table(AccountTable.TABLE_NAME, "account", views = listOf(AccountView.VIEW_NAME, MailExtendedView.VIEW_NAME)),
            Table(AccountView.VIEW_NAME, AccountView.VIEW_NAME, isView = true),
            Table(FolderTable.TABLE_NAME, "folder", views = listOf(AccountView.VIEW_NAME, MailExtendedView.VIEW_NAME)),
            Table(MailTable.TABLE_NAME, "mail", views = listOf(MailExtendedView.VIEW_NAME)),
            Table(MailExtendedView.VIEW_NAME, MailExtendedView.VIEW_NAME, isView = true),
            Table(AttachmentTable.TABLE_NAME, "attachment"),
            Table(IdentitiesTable.TABLE_NAME, "identities"),
            Table(PermissionsTable.TABLE_NAME, "permissions")
        )

        /**
         * The uid of the virtual account that joins all accounts.
         */
        const val unified_account = "com.meltarix.portal.ui.database.MailProvider.unified_account"

        /**
         * The uid of the virtual folder that joins the inboxes of all accounts.
         */
        const val unified_inbox = "com.meltarix.portal.ui.database.MailProvider.unified_inbox"

        // Starts from the class name's hash masked to 0..65535. incrementAndGet hands each caller
        // the next value, and values stay distinct until the counter wraps past Int.MAX_VALUE.
        private val loaderIds = AtomicInteger(MailProvider::class.java.name.hashCode() and 0xFFFF)

        /**
         * A loader id no other caller of this method gets.
         */
        @JvmStatic
        fun getUniqueLoaderId(): Int = loaderIds.incrementAndGet()

        // Package "com.example.app" gives "com.example.app.mailprovider"; every uri built here
        // uses it.
        @JvmStatic
        fun getAuthority(context: Context): String = context.packageName + AUTHORITY_SUFFIX

        private fun contentUri(context: Context, path: String): Uri = Uri.parse("content://${getAuthority(context)}/$path")

        @JvmStatic
        fun getAccountUri(context: Context): Uri = contentUri(context, "account")

        // Appends the id as the last segment, so 5 gives ".../account/5", which the matcher reads
        // as a single row.
        @JvmStatic
        fun getSingleAccountUri(context: Context, accountId: Long): Uri =
            ContentUris.withAppendedId(getAccountUri(context), accountId)

        @JvmStatic
        fun getAccountViewUri(context: Context): Uri = contentUri(context, AccountView.VIEW_NAME)

        @JvmStatic
        fun getFolderUri(context: Context): Uri = contentUri(context, "folder")

        @JvmStatic
        fun getSingleFolderUri(context: Context, folderId: Long): Uri =
            ContentUris.withAppendedId(getFolderUri(context), folderId)

        @JvmStatic
        fun getMailUri(context: Context): Uri = contentUri(context, "mail")

        /**
         * Changes through this uri don't notify observers, e.g. for bulk inserts during a sync.
         */
        @JvmStatic
        fun getMailUriWithNoNotification(context: Context): Uri =
            getMailUri(context).buildUpon().appendQueryParameter(QUERY_PARAMETER_NOTIFY, "false").build()

        @JvmStatic
        fun getSingleMailUri(context: Context, mailId: Long): Uri =
            ContentUris.withAppendedId(getMailUri(context), mailId)

        @JvmStatic
        fun getMailExtendedViewUri(context: Context): Uri = contentUri(context, MailExtendedView.VIEW_NAME)

        @JvmStatic
        fun getAttachmentUri(context: Context): Uri = contentUri(context, "attachment")

        @JvmStatic
        fun getIdentitiesUri(context: Context): Uri = contentUri(context, "identities")

        @JvmStatic
        fun getPermissionsUri(context: Context): Uri = contentUri(context, "permissions")

        /**
         * The columns of the mail extended view that a mail list shows.
         */
        @JvmStatic
        fun getMailListProjection(): Array<String> = arrayOf(
            MailTable.ID, MailTable.UID, MailTable.FOLDER_ID, MailTable.ACCOUNT_ID, MailTable.SUBJECT,
            MailTable.SENDER, MailTable.FROM, MailTable.TO, MailTable.CC, MailTable.BCC, MailTable.DATE,
            MailTable.INTERNAL_DATE, MailTable.PRIORITY, MailTable.PREVIEW, MailTable.HAS_ATTACHMENTS,
            MailTable.HAS_NON_INLINE_ATTACHMENTS, MailTable.UNREAD, MailTable.FORWARDED, MailTable.ANSWERED,
            MailTable.STARRED, MailTable.SYNC_STATUS, MailTable.IS_SYNCED, MailTable.IS_VISIBLE, MailTable.HIDDEN,
            MailTable.SEAL_URI, MailTable.TRUSTED_LOGO, MailTable.TRUSTED, MailTable.PGP_TYPE, MailTable.TYPE,
            MailTable.IS_SHOPPING, MailTable.IS_NEWSLETTER, MailTable.IS_ENERGY, MailTable.IS_SOCIAL_MEDIA,
            MailTable.IS_DATING, MailTable.BODY_DOWNLOADED, MailExtendedView.ACCOUNT_UID, MailExtendedView.FOLDER_TYPE
        )
    }
}
