/*
 * Builds the launch URL for the web page and passes email-address extraction from a URL to
 * TANUrlParser.
 */
package com.meltarix.portal.ui.post

import dagger.Reusable
import javax.inject.Inject

@Reusable
class PostAviseWebpageUrlManager @Inject constructor(private val tanUrlParser: TANUrlParser) {

    companion object {
        const val ENV_QUERY_WEB_APP = "androidmail"
        const val OTT = "ott"
        const val ENV = "env"
    }

    fun createUrl(baseUrl: String, oneTimeToken: String, campaign: String): String {
        // Uses & when baseUrl already has a "?" and ? otherwise. For example, createUrl("p", "t",
        // "c") gives p?ott=t&env=androidmail#.mma_c_PostAvise_Sunrise, with the token and campaign
        // inserted as given.
        return if (baseUrl.contains("?")) {
            "$baseUrl&$OTT=$oneTimeToken&$ENV=$ENV_QUERY_WEB_APP#.mma_${campaign}_PostAvise_Sunrise"
        } else {
            "$baseUrl?$OTT=$oneTimeToken&$ENV=$ENV_QUERY_WEB_APP#.mma_${campaign}_PostAvise_Sunrise"
        }
    }

    fun getEmailAddress(url: String): String? {
        return tanUrlParser.getEmailAddress(url)
    }
}
