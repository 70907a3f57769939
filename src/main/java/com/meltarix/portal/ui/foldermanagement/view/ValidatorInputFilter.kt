/*
 * Vetoes an edit when the text it would produce fails the validator.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.text.InputFilter
import android.text.Spanned

import kotlin.text.replaceRange

/**
 * Input filter that filters out characters based on the [validator] function.
 */
internal class ValidatorInputFilter(val validator: (CharSequence) -> Boolean) : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        return if (dest == null || source == null) {
            null
        } else {
            // Splices the proposed text into the current text; inserting "d" at 3 in "abc" tests
            // "abcd". Returning null keeps the edit and "" drops the inserted text, so a deletion
            // still goes through even when its result fails.
            val value = dest.replaceRange(dstart, dend, source)

            if (validator.invoke(value)) {
                null
            } else {
                ""
            }
        }
    }
}
