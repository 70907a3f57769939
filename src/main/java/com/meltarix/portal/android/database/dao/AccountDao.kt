/*
 * Reads accounts, and reads or writes per-account permissions, through the mail content provider
 * rather than a direct database handle. Each read runs a query on a provider URI and passes the
 * cursor to toListAndClose, which maps rows with an entity converter and closes the cursor. Saving
 * a permission first looks it up by account uid and name, then inserts or updates depending on the
 * result.
 */
package com.meltarix.portal.android.database.dao

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context

import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.converter.toListAndClose
import com.meltarix.portal.android.database.entities.AccountEntity
import com.meltarix.portal.android.database.entities.AccountEntityConverter
import com.meltarix.portal.android.database.entities.AccountEntityWithUnreadCount
import com.meltarix.portal.android.database.entities.AccountEntityWithUnreadCountConverter
import com.meltarix.portal.android.database.entities.PermissionEntity
import com.meltarix.portal.android.database.entities.PermissionEntityConverter
import javax.inject.Inject

/**
 * Dao for accounts and their permissions.
 */
@Suppress(
    "TooManyFunctions",
    "MagicNumber"
)
class AccountDao @Inject internal constructor(

    private val contentResolver: ContentResolver,
    private val context: Context

) {

    @SuppressLint("Recycle")
    fun getAccount(accountId: Long): AccountEntity? {
        // Filters by _id; firstOrNull turns a null cursor or no match into null, and if several
        // rows match only the first is kept.
        return contentResolver.query(
            MailProvider.getAccountUri(context),
            null,
            "_id = ?",
            arrayOf(accountId.toString()),
            null
        ).toListAndClose { AccountEntityConverter.parseToSingleRow(this) }.firstOrNull()
    }

    @SuppressLint("Recycle")
    fun getAccounts(): List<AccountEntity> {
        return contentResolver.query(
            MailProvider.getAccountUri(context),
            null,
            null,
            null,
            null
        ).toListAndClose { AccountEntityConverter.parseToSingleRow(this) }
    }

    @SuppressLint("Recycle")
    fun getAccountsWithUnreadCount(): List<AccountEntityWithUnreadCount> {
        // Uses the account view URI rather than the account URI, so rows are parsed with the
        // unread-count converter.
        return contentResolver.query(
            MailProvider.getAccountViewUri(context),
            null,
            null,
            null,
            null
        ).toListAndClose { AccountEntityWithUnreadCountConverter.parseToSingleRow(this) }
    }

    /**
     * Acts as an upsert keyed on account uid plus permission name, with the lookup and the write
     * done as two separate provider calls.
     */
    fun savePermissionForAccount(accountUid: String, name: String, status: Int, version: String) {
        val permissionContentValues = PermissionEntity(
            accountUid = accountUid,
            name = name,
            status = status,
            version = version
        ).let {
            PermissionEntityConverter.parseToContentValues(it)
        }
        val existingPermission = getPermissionForAccount(accountUid, name)

        val permissionsUri = MailProvider.getPermissionsUri(context)
        if (existingPermission == null) {
            contentResolver.insert(permissionsUri, permissionContentValues)
        } else {
            // On update the existing row id is put into the values and also bound in the _id
            // selection, so for an id of 7 only the row with _id 7 changes.
            permissionContentValues.apply {
                put("_id", existingPermission.id)
            }
            contentResolver.update(
                permissionsUri,
                permissionContentValues,
                "_id = ?",
                arrayOf(existingPermission.id.toString())
            )
        }
    }

    @SuppressLint("Recycle")
    fun getPermissionForAccount(accountUid: String, permissionName: String): PermissionEntity? {
        // Both arguments are bound to placeholders; a null cursor or no matching row gives null,
        // which makes the caller insert.
        return contentResolver.query(
            MailProvider.getPermissionsUri(context),
            null,
            "account_uid = ? AND name = ?",
            arrayOf(accountUid, permissionName),
            null
        ).toListAndClose { PermissionEntityConverter.parseToSingleRow(this) }.firstOrNull()
    }
}
