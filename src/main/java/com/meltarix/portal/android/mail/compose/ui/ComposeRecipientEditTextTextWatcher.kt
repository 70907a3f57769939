package com.meltarix.portal.android.mail.compose.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

/**
 * Watches a recipient field and reports to the callback, using textViewId to name the field. While
 * enabled is true, each change clears the field's error. The first time the text reaches two
 * characters, contacts permission is asked for, once per watcher. A real edit marks the message as
 * modified.
 */
class ComposeRecipientEditTextTextWatcher(
    private val callback: RecipientEditTextCallback,
    private val textViewId: Int
) : TextWatcher {

    //can be manipulated from the outside
    var enabled = true
    private var askedForPermission = false

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (enabled) {
            callback.resetErrorMessage(textViewId)

            if (!TextUtils.isEmpty(s) && s.length >= 2 && !askedForPermission) {
                askedForPermission = true
                callback.requestContactsPermission(textViewId)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // A change is real only when the replaced length differs from the new length and at least
        // one of them is nonzero. For example, count 1 and after 1 is not a change, but count 0
        // and after 1 is.
        val changed = count != after && (count > 0 || after > 0)

        if (count >= 0) {
            // s is the text before the edit, so typing into an empty field does not mark the
            // message as modified.
            if (enabled && !TextUtils.isEmpty(s) && changed) {
                callback.setModified(true)
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
