/*
 * Maps compose view ids to the request codes listed below and classifies a returned code as a
 * contact request, and further as one from a picker button.
 */
package com.meltarix.portal.android.mail.compose.helper

import com.meltarix.portal.android.mail.compose.R

// request codes: 1 = To picker, 2 = Cc picker, 3 = Bcc picker, 4 = recipient text fields
internal object ContactPermissionRequestHelper {
    /**
     * Any other view id gives -1, which neither check below accepts.
     */
    internal fun getContactRequestCodeByViewId(viewId: Int): Int = when (viewId) {
        R.id.composeEditTextViewTo,
        R.id.composeRecipientEditTextViewCc,
        R.id.composeRecipientEditTextViewBcc -> 4
        R.id.composeAddImageButtonTo -> 1
        R.id.composeAddImageButtonCc -> 2
        R.id.composeAddImageButtonBcc -> 3
        else -> -1
    }

    /**
     * Code 4, from the text fields, counts as a contact request but not as a picker request.
     */
    internal fun isContactRequestCode(requestCode: Int): Boolean {
        return isContactPickerRequestCode(requestCode) || requestCode == 4
    }

    internal fun isContactPickerRequestCode(requestCode: Int): Boolean {
        return requestCode == 1 || requestCode == 2 || requestCode == 3
    }

}
