/*
 * Reads and rewrites the trusted senders table through the helper. Rows map to and from
 * TrustedSenderConfig, with flags as integers and URLs as nullable strings. Every query closes its
 * cursor through use, even when mapping throws.
 */
package com.meltarix.portal.android.mail.trusteddialog.database.dao

import android.content.ContentValues
import android.database.Cursor
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedSenderConfig
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase.Companion.AVATAR_URL
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase.Companion.LOGO_ID
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase.Companion.SEAL_URL
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase.Companion.SENDER_NAME_LOGO_URL
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase.Companion.SHOW_AVATAR
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase.Companion.SHOW_SEAL
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase.Companion.SHOW_SENDER_NAME_LOGO
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase.Companion.TABLE

/**
 * Reads and replaces the stored trusted senders.
 */
class TrustedDialogDao(private val database: TrustedDialogDatabase) {

    fun getByLogoId(logoId: String): TrustedSenderConfig? {
        // The logo id is the primary key, so at most one row matches; no matching row gives null.
        database.readableDatabase.query(TABLE, null, "$LOGO_ID = ?", arrayOf(logoId), null, null, null).use { cursor ->
            return if (cursor.moveToFirst()) cursor.toConfig() else null
        }
    }

    fun getAll(): List<TrustedSenderConfig> {
        // Rows come back ordered by logo id, and the list is sized from the row count up front.
        database.readableDatabase.query(TABLE, null, null, null, null, null, LOGO_ID).use { cursor ->
            val result = ArrayList<TrustedSenderConfig>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(cursor.toConfig())
            }
            return result
        }
    }

    /**
     * One transaction: readers see either the old or the new set.
     */
    fun replaceAll(configs: List<TrustedSenderConfig>) {
        val db = database.writableDatabase
        // If any insert throws, for example because a repeated logo id hits the primary key,
        // endTransaction rolls back the delete too and the old rows stay.
        db.beginTransaction()
        try {
            // An empty list leaves the table empty.
            db.delete(TABLE, null, null)
            configs.forEach { config ->
                db.insertOrThrow(TABLE, null, ContentValues().apply {
                    put(LOGO_ID, config.logoId)
                    // Booleans are stored as 1 or 0, which toConfig reads back through getInt !=
                    // 0.
                    put(SHOW_AVATAR, config.showAvatar)
                    put(AVATAR_URL, config.avatarUrl)
                    put(SHOW_SENDER_NAME_LOGO, config.showSenderNameLogo)
                    put(SENDER_NAME_LOGO_URL, config.senderNameLogoUrl)
                    put(SHOW_SEAL, config.showSeal)
                    put(SEAL_URL, config.sealUrl)
                })
            }
            // This marks the commit. It must stay the last step in the try, so that partial work
            // is never committed.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing. getString returns null for a NULL URL
     * column, which fits the nullable fields.
     */
    private fun Cursor.toConfig() = TrustedSenderConfig(
        logoId = getString(getColumnIndexOrThrow(LOGO_ID)),
        showAvatar = getInt(getColumnIndexOrThrow(SHOW_AVATAR)) != 0,
        avatarUrl = getString(getColumnIndexOrThrow(AVATAR_URL)),
        showSenderNameLogo = getInt(getColumnIndexOrThrow(SHOW_SENDER_NAME_LOGO)) != 0,
        senderNameLogoUrl = getString(getColumnIndexOrThrow(SENDER_NAME_LOGO_URL)),
        showSeal = getInt(getColumnIndexOrThrow(SHOW_SEAL)) != 0,
        sealUrl = getString(getColumnIndexOrThrow(SEAL_URL))
    )
}
