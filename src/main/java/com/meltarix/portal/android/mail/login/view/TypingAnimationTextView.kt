/*
 * Reveals a text one character every CHARACTER_DELAY_MS on the main thread. animateText resets the
 * state and posts typeNextCharacter, which grows the shown prefix and posts itself again until the
 * text is complete. The runnable, fullText and index are shared, so starting a new text cancels
 * the old chain first. Pending posts keep running until removeCallbacksFromHandler is called.
 */
package com.meltarix.portal.android.mail.login.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that types a text in, one character after the other, and tells [OnAnimationEnded] when
 * the whole text shows.
 */
class TypingAnimationTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnAnimationEnded {
        fun onTypingAnimationEnded()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var callback: OnAnimationEnded? = null
    private var fullText: CharSequence = ""
    private var index = 0

    /**
     * Example: for "Hi" the first run shows "H" and posts again. The second run shows "Hi", and
     * because index now equals the length of 2, it calls back instead of posting.
     */
    private val typeNextCharacter = object : Runnable {
        override fun run() {
            index++
            text = fullText.subSequence(0, index)
            if (index < fullText.length) {
                handler.postDelayed(this, CHARACTER_DELAY_MS)
            } else {
                callback?.onTypingAnimationEnded()
            }
        }
    }

    fun setAnimationCallback(callback: OnAnimationEnded?) {
        this.callback = callback
    }

    fun animateText(text: CharSequence) {
        // Without this, a chain still running for an earlier text would keep advancing index over
        // the new one.
        removeCallbacksFromHandler()
        fullText = text
        index = 0
        this.text = ""
        // An empty text ends at once, so the callback still fires exactly once.
        if (text.isEmpty()) {
            callback?.onTypingAnimationEnded()
        } else {
            handler.postDelayed(typeNextCharacter, CHARACTER_DELAY_MS)
        }
    }

    fun removeCallbacksFromHandler() {
        handler.removeCallbacks(typeNextCharacter)
    }

    private companion object {
        const val CHARACTER_DELAY_MS = 60L
    }
}
