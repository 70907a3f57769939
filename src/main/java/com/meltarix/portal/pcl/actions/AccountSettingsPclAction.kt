/*
 * Turns a PCL link into an intent for AccountSettingsActivity. PclIntentHelper checks the PCL ID
 * and derives a PclIntentState from the uri, and that state's fields become the intent's flag,
 * action and extras. The callback, not this class, starts the activity.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor
import com.meltarix.portal.ui.preferences.AccountSettingsActivity

internal class AccountSettingsPclAction(val context: Context) : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        val accountSettingsActivityIntent = Intent(context, AccountSettingsActivity::class.java)

        // Throws IllegalArgumentException when actionRequirePclId is true and pclId is null,
        // before any intent is started; nothing here catches it.
        val intentState: PclIntentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)

        accountSettingsActivityIntent.putExtra("do.not.open.tab", intentState.doNotOpenTab)
        accountSettingsActivityIntent.addFlags(intentState.flag)
        accountSettingsActivityIntent.action = intentState.action

        // Campaign is null when the uri has no campaign parameter, and then this extra is left
        // out.
        if (intentState.campaign != null) {
            accountSettingsActivityIntent.putExtra("info.layer.pcl.campaign", intentState.campaign)
        }
        if (intentState.pclId != null) {
            accountSettingsActivityIntent.putExtra("info.layer.pcl.id", intentState.pclId)
        }

        for (s in intentState.queryParamNames) {
            accountSettingsActivityIntent.putExtra(s, uri.getQueryParameter(s))
        }

        pclActionExecutorCallback.startActivityIntent(accountSettingsActivityIntent)
    }

}
