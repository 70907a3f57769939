/*
 * Accepts a name only if, after trimming, it is not blank, does not start with a dot and matches
 * the whole character pattern; " .a" trims to ".a" and is rejected.
 */
package com.meltarix.portal.ui.foldermanagement.view

import kotlin.text.Regex
import kotlin.text.isBlank
import kotlin.text.trim

/**
 * Validates folder names.
 */
internal class FolderNameValidator(private val validCharacters: Regex) : Function1<CharSequence, Boolean> {

    override fun invoke(folderName: CharSequence): Boolean {
        val trimmedName = folderName.trim()

        return !(trimmedName.isBlank() || isDirectoryTraversal(trimmedName) || hasNone(trimmedName, validCharacters))
    }

    private fun isDirectoryTraversal(name: CharSequence): Boolean {
        return name.startsWith(".")
    }

    private fun hasNone(name: CharSequence, validCharacters: Regex): Boolean {
        return !validCharacters.matches(name)
    }
}
