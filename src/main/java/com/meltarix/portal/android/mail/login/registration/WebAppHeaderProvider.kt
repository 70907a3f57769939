/*
 * A header provider that also gives web content the app-specific user agent by delegating to
 * UserAgentCreator, which keeps its first result for all later calls.
 */
package com.meltarix.portal.android.mail.login.registration

import android.content.Context
import com.meltarix.portal.android.lib.rest.HeaderProvider

class WebAppHeaderProvider(
    context: Context?,
    private val userAgentCreator: UserAgentCreator
) : HeaderProvider(context!!) {
    fun generateWebAppUserAgent(defaultUserAgent: String): String =
        userAgentCreator.getAppSpecificUserAgent(defaultUserAgent)
}
