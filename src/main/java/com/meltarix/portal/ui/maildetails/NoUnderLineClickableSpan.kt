/*
 * A clickable text span that runs the supplied callback when tapped. It draws in a fixed color
 * with no underline, because updateDrawState overrides the default link styling without calling
 * super.
 */
package com.meltarix.portal.ui.maildetails

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NoUnderLineClickableSpan(val linkColor: Int, val onLinkClicked: () -> Unit) :
        ClickableSpan() {

    override fun onClick(textView: View) {
        onLinkClicked()
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = false
        textPaint.color = linkColor
    }
}
