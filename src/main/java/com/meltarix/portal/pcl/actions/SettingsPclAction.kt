/*
 * Turns a PCL link into an explicit intent for the settings screen. PclIntentHelper derives the
 * action, flags, campaign, message id and query parameter names from the link, and each is copied
 * onto the intent before the callback starts it.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor

internal class SettingsPclAction(val context: Context) : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        val intent = Intent().setClassName(context, SETTINGS_ACTIVITY_CLASSNAME)

        val intentState: PclIntentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)

        intent.putExtra("do.not.open.tab", intentState.doNotOpenTab)
        // addFlags ORs these into the intent's flags rather than replacing them.
        intent.addFlags(intentState.flag)
        intent.action = intentState.action

        if (intentState.campaign != null) {
            intent.putExtra("info.layer.pcl.campaign", intentState.campaign)
        }
        if (intentState.pclId != null) {
            intent.putExtra("info.layer.pcl.id", intentState.pclId)
        }

        // Each listed name becomes a string extra holding the link's first value for it, or null
        // when the link lacks it.
        for (s in intentState.queryParamNames) {
            intent.putExtra(s, uri.getQueryParameter(s))
        }

        pclActionExecutorCallback.startActivityIntent(intent)
    }

    companion object {
        /**
         * Resolved only when the intent is started, like the other cross-screen actions.
         */
        const val SETTINGS_ACTIVITY_CLASSNAME = "com.meltarix.portal.ui.settings.SettingsActivity"
    }
}
