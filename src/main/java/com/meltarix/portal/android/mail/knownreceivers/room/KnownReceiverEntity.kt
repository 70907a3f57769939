package com.meltarix.portal.android.mail.knownreceivers.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class KnownReceiverEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    @ColumnInfo(name = "email_address")
    val emailAddress: String,
    @ColumnInfo(name = "display_name")
    val displayName: String?,
    @ColumnInfo(name = "contacted_count")
    var contactedCount: Int,
    @ColumnInfo(name = "show_images")
    var showImages: Boolean
) {
    /**
     * Leaves id null so Room assigns a new key on insert, and callers supply only the data
     * columns.
     */
    constructor(email: String, displayName: String?, contactedCount: Int, showImages: Boolean) : this(
        id = null,
        emailAddress = email,
        displayName = displayName,
        contactedCount = contactedCount,
        showImages = showImages
    )
}
