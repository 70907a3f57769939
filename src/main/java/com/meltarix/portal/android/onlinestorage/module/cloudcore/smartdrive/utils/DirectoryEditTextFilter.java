/*
 * An input filter that removes the characters listed in FORBIDDEN from typed or pasted text before
 * it reaches the field.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps characters out of a file or folder name that the cloud does not allow in names:
 * / \ : * ? " < > |
 */
public class DirectoryEditTextFilter implements InputFilter {

    private static final String FORBIDDEN = "/\\:*?\"<>|";

    public DirectoryEditTextFilter(Context context) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null while no forbidden character has been seen; returning null tells the
        // framework to accept the source unchanged.
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (FORBIDDEN.indexOf(c) >= 0) {
                if (kept == null) {
                    // On the first forbidden character, this copies everything before it and then
                    // appends only allowed characters: "a/b:c" becomes "abc", and "/" alone
                    // becomes an empty string, which rejects the input.
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
