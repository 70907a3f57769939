package com.meltarix.portal.android.mail.mailutils

/**
 * True when the string ends with one of the given suffixes (case sensitive).
 */
fun String.endsWithAnyOf(suffixes: Array<String>): Boolean = suffixes.any { endsWith(it) }
