/*
 * Turns the two ways a contact pick can start, a permission result or a tap on the to, cc or bcc
 * button, into one shared set of request codes, 10, 11 and 12. isValidPickContactRequestCode
 * checks whether a returned code is one of them, and unknown inputs map to -1, which that check
 * rejects.
 */
package com.meltarix.portal.ui.compose

import de.web.mobile.android.mail.R

class ContactPickerHelper {
    fun isValidPickContactRequestCode(requestCode: Int) = when (requestCode) {
        REQUEST_CODE_PICK_CONTACT_TO,
        REQUEST_CODE_PICK_CONTACT_CC,
        REQUEST_CODE_PICK_CONTACT_BCC,
        -> true

        else -> false
    }

    // Permission request codes 1, 2 and 3 stand for the to, cc and bcc contact pickers
    fun mapPermissionResultToPickContactRequestCode(requestCode: Int) = when (requestCode) {
        1 -> REQUEST_CODE_PICK_CONTACT_TO
        2 -> REQUEST_CODE_PICK_CONTACT_CC
        3 -> REQUEST_CODE_PICK_CONTACT_BCC
        else -> -1
    }

    fun mapViewIdToPickContactRequestCode(viewId: Int) = when (viewId) {
        R.id.add_to -> REQUEST_CODE_PICK_CONTACT_TO
        R.id.add_cc -> REQUEST_CODE_PICK_CONTACT_CC
        R.id.add_bcc -> REQUEST_CODE_PICK_CONTACT_BCC
        else -> -1
    }

    companion object {
        const val REQUEST_CODE_PICK_CONTACT_TO = 10
        const val REQUEST_CODE_PICK_CONTACT_CC = 11
        const val REQUEST_CODE_PICK_CONTACT_BCC = 12
    }
}
