/*
 * Launches GeneralSettingsActivity for a PCL link after building its intent from the uri through
 * PclIntentHelper, which throws before anything is launched if a required PCL ID is absent.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity

internal class GeneralSettingsPclAction(val context: Context) : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        val generalsettingsActivityIntent = Intent(context, GeneralSettingsActivity::class.java)

        val intentState: PclIntentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)

        // The helper always sets doNotOpenTab to the string "do.not.open.tab", so this extra
        // carries that same text as both key and value.
        generalsettingsActivityIntent.putExtra("do.not.open.tab", intentState.doNotOpenTab)
        generalsettingsActivityIntent.addFlags(intentState.flag)
        generalsettingsActivityIntent.action = intentState.action

        if (intentState.campaign != null) {
            generalsettingsActivityIntent.putExtra("info.layer.pcl.campaign", intentState.campaign)
        }
        if (intentState.pclId != null) {
            generalsettingsActivityIntent.putExtra("info.layer.pcl.id", intentState.pclId)
        }

        // Names come from a Set, so each appears once. When a name repeats in the uri,
        // getQueryParameter returns the first value, e.g. ?a=1&a=2 stores a as "1".
        for (s in intentState.queryParamNames) {
            generalsettingsActivityIntent.putExtra(s, uri.getQueryParameter(s))
        }

        pclActionExecutorCallback.startActivityIntent(generalsettingsActivityIntent)
    }

}
