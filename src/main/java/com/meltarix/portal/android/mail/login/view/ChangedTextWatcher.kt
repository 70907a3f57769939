/*
 * Adapts TextWatcher to a single lambda: only onTextChanged forwards the current text, and the
 * before and after hooks do nothing.
 */
package com.meltarix.portal.android.mail.login.view

import android.text.Editable
import android.text.TextWatcher

/**
 * [TextWatcher] that passes every changed text as [CharSequence] to [onChanged].
 */
internal class ChangedTextWatcher(private val onChanged: (CharSequence) -> Unit) : TextWatcher {

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Passes the whole text, not just the range given by start and count.
        onChanged(s)
    }

    override fun afterTextChanged(s: Editable) = Unit
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) = Unit
}
