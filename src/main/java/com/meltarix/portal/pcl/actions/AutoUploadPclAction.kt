/*
 * Opens the auto-upload preferences screen from a PCL link. It builds the same single-top,
 * info.layer.link intent as the other settings actions, but names its target activity by a string.
 * State from PclIntentHelper supplies the flag, the action and the optional campaign and PCL ID
 * extras. Each query parameter is copied too, and the callback starts the result.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor

internal class AutoUploadPclAction(val context: Context) : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        // setClassName with a Context takes the package name from that context. The class name is
        // a plain string, so it is not checked at compile time.
        val autoUploadPreferencesActivityIntent = Intent().setClassName(context, AUTO_UPLOAD_PREFERENCES_ACTIVITY_CLASSNAME)

        val intentState: PclIntentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)

        autoUploadPreferencesActivityIntent.putExtra("do.not.open.tab", intentState.doNotOpenTab)
        autoUploadPreferencesActivityIntent.addFlags(intentState.flag)
        autoUploadPreferencesActivityIntent.action = intentState.action

        if (intentState.campaign != null) {
            autoUploadPreferencesActivityIntent.putExtra("info.layer.pcl.campaign", intentState.campaign)
        }
        if (intentState.pclId != null) {
            autoUploadPreferencesActivityIntent.putExtra("info.layer.pcl.id", intentState.pclId)
        }

        for (s in intentState.queryParamNames) {
            autoUploadPreferencesActivityIntent.putExtra(s, uri.getQueryParameter(s))
        }

        pclActionExecutorCallback.startActivityIntent(autoUploadPreferencesActivityIntent)
    }

    companion object {
        const val AUTO_UPLOAD_PREFERENCES_ACTIVITY_CLASSNAME = "com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity"
    }

}
