/*
 * Holds the inputs of a mail operation that sets or clears the spam state: the source and
 * destination folder ids required by MailOperationData, the account id, the uids of the affected
 * mails and the isSpam flag. Equality and hashing are by value, so two instances built from the
 * same data match.
 */
package com.meltarix.portal.queue.setspam

import com.meltarix.portal.queue.MailOperationData

data class SetSpamOperationData(
    override val sourceFolderId: Long,
    override val destinationFolderId: Long,
    val accountId: Long,
    val mailUids: Array<String>,
    val isSpam: Boolean
) : MailOperationData {

    // mailUids is compared and hashed by content, not by array identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass, so null also returns false here.
        if (javaClass != other?.javaClass) return false

        other as SetSpamOperationData

        if (sourceFolderId != other.sourceFolderId) return false
        if (destinationFolderId != other.destinationFolderId) return false
        if (accountId != other.accountId) return false
        // contentEquals is order-sensitive: uids ["a","b"] and ["b","a"] are not equal.
        if (!mailUids.contentEquals(other.mailUids)) return false
        if (isSpam != other.isSpam) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals compares with the multiplier 31, so equal instances
        // always hash equally.
        var result = sourceFolderId.hashCode()
        result = 31 * result + destinationFolderId.hashCode()
        result = 31 * result + accountId.hashCode()
        result = 31 * result + mailUids.contentHashCode()
        result = 31 * result + isSpam.hashCode()
        return result
    }
}
