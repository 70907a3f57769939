/*
 * Wraps Android's WEB_URL pattern in an injectable class; every instance returns the same static
 * Pattern object.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.util.Patterns
import java.util.regex.Pattern
import javax.inject.Inject

/** The pattern of web addresses that the plain-text part of a mail turns into links. */
class WebUrlPattern @Inject constructor() {
    val webUrlMatcher: Pattern = Patterns.WEB_URL
}
