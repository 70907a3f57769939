/*
 * Holds one mutable message record for display: identity, header text, folder and account ids,
 * timestamps, status booleans and a set of flag names that is created lazily. Flags are added
 * through addFlag and tested through isSet, which matches a Flag by its name. Because of
 * @JvmOverloads, Java callers may pass only the leading constructor arguments.
 */
package com.meltarix.portal.model

import com.meltarix.portal.core.Flag
import com.meltarix.portal.helper.Address

open class UiMessageModel @JvmOverloads constructor(
        var uid: String,
        var subject: String? = null,
        var preview: String? = null,
        var to: String? = null,
        var cc: String? = null,
        var bcc: String? = null,
        var replyTo: Array<Address>? = null,
        private var flags: MutableSet<String>? = null,
        var folderId: Long = 0,
        var accountId: Long = 0,
        var sentDate: Long = 0,
        var internalDate: Long = 0,
        var unread: Boolean = false,
        var forwarded: Boolean = false,
        var answered: Boolean = false,
        var starred: Boolean = false,
        var syncState: Int = 0,
        var hasAttachments: Boolean = false,
        var from: Address? = null) {

    /**
     * Creates the set on first use; adding a name that is already present changes nothing.
     */
    fun addFlag(flag: String) {
        if (flags == null) {
            flags = HashSet()
        }
        flags!!.add(flag)
    }

    /**
     * Answers false while no flag has ever been added.
     */
    open fun isSet(flag: Flag): Boolean = flags?.contains(flag.name) ?: false

}
