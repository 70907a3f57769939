/*
 * Builds one sorted in-memory cursor of address suggestions. mergeContactsAndKnownReceivers copies
 * every address-book row and records its lowercased address. It then appends each known receiver
 * whose lowercased address is not yet present, sorts all rows against the search text and returns
 * them as a MatrixCursor. readValue keeps integer columns in the types the comparator expects.
 */
package com.meltarix.portal.android.mail.knownreceivers

import android.database.Cursor
import android.database.MatrixCursor
import javax.inject.Inject

/**
 * Joins address-book rows with known receivers that the address book lacks, ordered by
 * [KnownReceiverComparator]. Rows keep the address book's first eight columns (display name,
 * address, type, label, contact id, data id, thumbnail, super-primary flag); a known receiver
 * fills name and address and leaves the rest 0 or null.
 */
class KnownReceiverMergerHelper @Inject constructor() {

    fun mergeContactsAndKnownReceivers(
        contactsCursor: Cursor,
        knownReceivers: Cursor,
        emailColumn: String,
        searchValue: String
    ): Cursor {
        val rows = ArrayList<Array<Any?>>()
        val contactAddresses = HashSet<String>()
        val columnCount = minOf(contactsCursor.columnCount, COLUMN_COUNT)
        val emailIndex = contactsCursor.getColumnIndex(emailColumn)

        // Rewinding to before the first row makes every contact get read, even if the cursor was
        // moved earlier.
        contactsCursor.moveToPosition(-1)
        while (contactsCursor.moveToNext()) {
            val row = arrayOfNulls<Any>(COLUMN_COUNT)
            for (i in 0 until columnCount) {
                row[i] = readValue(contactsCursor, i)
            }
            // Without an email column no contact address is recorded, so known receivers are only
            // deduplicated among themselves.
            if (emailIndex >= 0) {
                contactsCursor.getString(emailIndex)?.let { contactAddresses.add(it.toLowerCase()) }
            }
            rows.add(row)
        }

        knownReceivers.use { cursor ->
            val nameIndex = cursor.getColumnIndexOrThrow("display_name")
            val addressIndex = cursor.getColumnIndexOrThrow("email_address")
            while (cursor.moveToNext()) {
                val address = cursor.getString(addressIndex)
                if (contactAddresses.add(address.toLowerCase())) {
                    rows.add(arrayOf(cursor.getString(nameIndex) ?: "", address, 0, null, 0L, 0L, null, 0))
                }
            }
        }

        val comparator = KnownReceiverComparator(searchValue)
        // Null slots are read as blank by the comparator; index 2 always holds an Int.
        @Suppress("UNCHECKED_CAST")
        rows.sortWith(Comparator { o1, o2 -> comparator.compare(o1 as Array<Any>, o2 as Array<Any>) })

        // Columns the contacts cursor lacks get placeholder names; a five-column cursor yields
        // column5 to column7.
        val columnNames = Array(COLUMN_COUNT) { i -> if (i < columnCount) contactsCursor.getColumnName(i) else "column$i" }
        val result = MatrixCursor(columnNames, rows.size)
        rows.forEach { result.addRow(it) }
        return result
    }

    private fun readValue(cursor: Cursor, index: Int): Any? {
        return when (cursor.getType(index)) {
            // The type and super-primary columns stay Int, and a null there becomes 0; all other
            // integer columns are read as Long.
            Cursor.FIELD_TYPE_INTEGER -> if (index == TYPE_INDEX || index == SUPER_PRIMARY_INDEX) cursor.getInt(index) else cursor.getLong(index)
            Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(index)
            Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(index)
            Cursor.FIELD_TYPE_NULL -> if (index == TYPE_INDEX || index == SUPER_PRIMARY_INDEX) 0 else null
            else -> cursor.getString(index)
        }
    }

    private companion object {
        const val COLUMN_COUNT = 8
        const val TYPE_INDEX = 2
        const val SUPER_PRIMARY_INDEX = 7
    }
}
