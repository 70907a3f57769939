/*
 * Looks up the email rows of one contact in the Android contacts provider and returns them as
 * Address objects. The contact id is the last path segment of the intent's data URI. The query is
 * wrapped in a Single, so it runs on subscription. Any exception is logged, and the addresses
 * collected up to that point are returned, which may be an empty list.
 */
package com.meltarix.portal.android.mail.compose.draft

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.provider.ContactsContract

import androidx.core.database.getStringOrNull

import com.meltarix.portal.android.mail.draftsync.helper.Address

import io.reactivex.Single

import timber.log.Timber
import javax.inject.Inject

class ContactLoader @Inject constructor(context: Context) {

    private val contentResolver: ContentResolver = context.contentResolver

    fun getEmailsFromIntentData(intent: Intent) = Single.fromCallable {
        loadEmailFromContentProvider(intent)
    }

    @SuppressWarnings("TooGenericExceptionCaught")
    private fun loadEmailFromContentProvider(intent: Intent): List<Address> {
        val addresses: MutableList<Address> = mutableListOf()
        try {
            // A URI ending in /42 queries contact 42. With no data URI, the string "-1" is passed
            // as the CONTACT_ID argument.
            val lastPathSegment = intent.data?.lastPathSegment ?: "-1"
            val cursor: Cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
                arrayOf(lastPathSegment),
                null
            ) ?: return addresses

            // use closes the cursor even when reading a row throws.
            cursor.use {
                while (cursor.moveToNext()) {
                    val address = cursor.getStringOrNull(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))

                    // The display name is read only when the row has an address. A row with a null
                    // address is still added, with both fields null.
                    var addressName: String? = null
                    if (address != null) {
                        addressName =
                            cursor.getStringOrNull(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    }
                    addresses.add(Address(address, addressName))
                }
            }
        } catch (exception: Exception) {
            Timber.e(exception, "Failed to get emails for intent %s", intent)
        }

        return addresses
    }
}
