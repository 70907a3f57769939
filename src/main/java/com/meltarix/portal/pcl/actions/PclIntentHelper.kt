/*
 * Derives the PclIntentState shared by the intent-building PCL actions from a link uri, after
 * checking the PCL ID rule.
 */
package com.meltarix.portal.pcl.actions

import android.content.Intent
import android.net.Uri

internal class PclIntentHelper {

    companion object {

        fun getIntentStateWithCampaignAndParams(uri: Uri, pclId: String?, actionRequirePclId: Boolean): PclIntentState {
            if (actionRequirePclId && pclId == null) {
                throw IllegalArgumentException("PCL ID was required but not set")
            }

            val campaignCode: String? = uri.getQueryParameter("campaign")
            val queryParameterNames: Set<String> = uri.queryParameterNames

            // The flag, the action and the doNotOpenTab text are fixed; only campaign, pclId and
            // the set of query parameter names vary with the input.
            return PclIntentState("do.not.open.tab", Intent.FLAG_ACTIVITY_SINGLE_TOP, campaignCode, INTENT_INFO_LAYER_ACTION, pclId, queryParameterNames)
        }

        const val INTENT_INFO_LAYER_ACTION = "info.layer.link"

    }

}
