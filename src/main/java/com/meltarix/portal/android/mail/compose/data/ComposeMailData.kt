/*
 * Holds the ids a compose screen needs (mail, account, quoted mail and draft) plus a mail URI
 * string, and carries them between Android components as a Parcelable.
 */
package com.meltarix.portal.android.mail.compose.data

import android.os.Parcel
import android.os.Parcelable
import com.meltarix.portal.android.mail.types.MailTypes

data class ComposeMailData(
    val mailId: Long = MailTypes.MAIL_INVALID_ID,
    val accountId: Long = 0L,
    val quotedMailId: Long = -100,
    val draftMailId: Long = 0L,
    val mailUri: String? = ""
) : Parcelable {

    /**
     * A draft id of 0 means no draft exists yet; this value is not parcelled, so it is recomputed
     * from draftMailId after unparcelling.
     */
    val isNewDraft = draftMailId == 0L

    /**
     * Reads the four longs and the string in exactly the order writeToParcel writes them;
     * reordering either side scrambles the ids.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()
    )

    companion object CREATOR : Parcelable.Creator<ComposeMailData> {
        override fun createFromParcel(parcel: Parcel): ComposeMailData {
            return ComposeMailData(parcel)
        }

        override fun newArray(size: Int): Array<ComposeMailData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(mailId)
        parcel.writeLong(accountId)
        parcel.writeLong(quotedMailId)
        parcel.writeLong(draftMailId)
        parcel.writeString(mailUri)
    }

    override fun describeContents() = 0
}
