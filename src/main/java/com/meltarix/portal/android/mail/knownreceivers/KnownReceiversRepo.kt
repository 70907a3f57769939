/*
 * Keeps per-address known-receiver records through a DAO, tracking how often each address was
 * contacted and whether images are shown for it, and merges them with a contacts cursor for search
 * suggestions. Both write methods first look the address up, then update the row get returns or
 * insert a new one.
 */
package com.meltarix.portal.android.mail.knownreceivers

import android.database.Cursor

import javax.inject.Inject

import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiverEntity
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDao

@KnownReceiversScope
class KnownReceiversRepo @Inject constructor(private val knownReceiversDao: KnownReceiversDao, private val mergerHelper: KnownReceiverMergerHelper) {

    /**
     * A new address starts with a count of 1 and images off; a null or blank name is stored as an
     * empty string.
     */
    fun addOrIncrementKnownReceiver(name: String?, email: String) {
        knownReceiversDao.get(email)?.let { knownReceiverEntity: KnownReceiverEntity ->
            knownReceiverEntity.contactedCount = knownReceiverEntity.contactedCount + 1
            knownReceiversDao.update(knownReceiverEntity)
        } ?: run {
            val displayName = if (name.isNullOrBlank()) "" else name
            val entity = KnownReceiverEntity(email, displayName, 1, false)
            knownReceiversDao.insert(entity)
        }
    }

    /**
     * Only the image flag changes on an existing row; a new row starts with a count of 0, so
     * setting the flag is not counted as a contact.
     */
    fun addOrSetFlag(name: String?, email: String, shouldShowImages: Boolean) {
        knownReceiversDao.get(email)?.let { knownReceiverEntity: KnownReceiverEntity ->
            knownReceiverEntity.showImages = shouldShowImages
            knownReceiversDao.update(knownReceiverEntity)
        } ?: run {
            val displayName = if (name.isNullOrBlank()) "" else name
            val entity = KnownReceiverEntity(email, displayName, 0, shouldShowImages)
            knownReceiversDao.insert(entity)
        }
    }

    /**
     * Unknown addresses default to not showing images.
     */
    fun shouldShowImages(email: String): Boolean {
        return knownReceiversDao.get(email)?.let { knownReceiverEntity: KnownReceiverEntity ->
            knownReceiverEntity.showImages
        } ?: false
    }

    /**
     * A null or blank search returns every row; otherwise the value is wrapped in % on both sides
     * so the DAO's pattern can match it anywhere.
     */
    private fun getKnownReceivers(searchString: String?): Cursor {
        return when {
            searchString.isNullOrBlank() -> knownReceiversDao.getAll()
            else -> knownReceiversDao.getByConstraint("%$searchString%")
        }
    }

    fun mergeContactsAndKnownReceivers(contactsCursor: Cursor, emailColumn: String, searchValue: String): Cursor {
        val knownReceivers = getKnownReceivers(searchValue)
        return mergerHelper.mergeContactsAndKnownReceivers(contactsCursor, knownReceivers, emailColumn, searchValue)
    }

    fun deleteAllKnownReceivers() {
        knownReceiversDao.deleteAllContacts()
    }
}
