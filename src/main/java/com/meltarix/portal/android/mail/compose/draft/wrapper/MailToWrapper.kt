/*
 * Exposes MailToHelper's static mailto detection and parsing through instance methods, passing the
 * string on unchanged.
 */
package com.meltarix.portal.android.mail.compose.draft.wrapper

import com.meltarix.portal.android.mail.compose.helper.MailToHelper

class MailToWrapper {

    fun isMailTo(uriString: String): Boolean {
        return MailToHelper.isMailTo(uriString)
    }

    fun parse(uriString: String): MailToHelper {
        return MailToHelper.parse(uriString)
    }
}
