/*
 * Reads sender identities through the content provider and parses each row with
 * IdentityEntityConverter. Both queries sort by defaultSenderAddress descending, so the row with
 * the higher defaultSenderAddress value comes first.
 */
package com.meltarix.portal.android.database.dao

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.converter.toListAndClose
import com.meltarix.portal.android.database.entities.IdentityEntity
import com.meltarix.portal.android.database.entities.IdentityEntityConverter
import javax.inject.Inject

class MailIdentitiesDao @Inject constructor(private val contentResolver: ContentResolver, private val context: Context) {

    @SuppressLint("Recycle")
    fun getAllIdentities(): List<IdentityEntity> {
        val identitiesUri = MailProvider.getIdentitiesUri(context)
        // Passing no selection returns the identities of every account. They are grouped by
        // account_id in ascending order, and within each account the higher defaultSenderAddress
        // value comes first.
        val cursor = contentResolver.query(identitiesUri, null, null, null, "account_id ASC, defaultSenderAddress DESC")
        return cursor.toListAndClose { IdentityEntityConverter.parseToSingleRow(this) }
    }

    @SuppressLint("Recycle")
    fun getAllIdentitiesForAccount(accountId: Long): List<IdentityEntity> {
        val identitiesUri = MailProvider.getIdentitiesUri(context)
        // Restricted to a single account, so only the defaultSenderAddress ordering is needed.
        val cursor = contentResolver.query(
            identitiesUri,
            null,
            "account_id = ?",
            arrayOf(accountId.toString()),
            "defaultSenderAddress DESC"
        )
        return cursor.toListAndClose { IdentityEntityConverter.parseToSingleRow(this) }
    }
}
