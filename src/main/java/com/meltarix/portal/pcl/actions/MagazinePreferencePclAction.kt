/*
 * Builds and hands off an intent for MagazinePreferenceActivity from a PCL link, in the same order
 * as the other settings actions. It checks the PCL ID and derives the state, sets the flag and
 * action, adds the optional extras, then copies the query parameters.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltarix.portal.magazine.preferences.MagazinePreferenceActivity
import com.meltarix.portal.pcl.MailPCLActionExecutor

internal class MagazinePreferencePclAction(val context: Context) : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        val intent = Intent(context, MagazinePreferenceActivity::class.java)

        val intentState: PclIntentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)

        intent.putExtra("do.not.open.tab", intentState.doNotOpenTab)
        intent.addFlags(intentState.flag)
        intent.action = intentState.action

        if (intentState.campaign != null) {
            intent.putExtra("info.layer.pcl.campaign", intentState.campaign)
        }
        if (intentState.pclId != null) {
            intent.putExtra("info.layer.pcl.id", intentState.pclId)
        }

        for (s in intentState.queryParamNames) {
            // This loop runs after the fixed extras, so a query parameter named
            // info.layer.pcl.campaign, info.layer.pcl.id or do.not.open.tab replaces the value set
            // above. The campaign value is also stored again under its own name.
            intent.putExtra(s, uri.getQueryParameter(s))
        }

        pclActionExecutorCallback.startActivityIntent(intent)
    }

}
