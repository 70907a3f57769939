/*
 * Sends a PCL link to LoginActivity. The uri's PclIntentState becomes the intent's single-top
 * flag, info.layer.link action and extras, and MailPCLActionExecutor's callback does the
 * launching.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.pcl.MailPCLActionExecutor

internal class LoginPclAction(val context: Context) : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        val loginActivityIntent = Intent(context, LoginActivity::class.java)

        val intentState: PclIntentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)

        loginActivityIntent.putExtra("do.not.open.tab", intentState.doNotOpenTab)
        // addFlags keeps any flags already set and ORs in FLAG_ACTIVITY_SINGLE_TOP, so an instance
        // already at the top of the task is reused rather than stacked.
        loginActivityIntent.addFlags(intentState.flag)
        loginActivityIntent.action = intentState.action

        if (intentState.campaign != null) {
            loginActivityIntent.putExtra("info.layer.pcl.campaign", intentState.campaign)
        }
        // pclId is null here only when the action did not require a PCL ID, because the helper
        // throws otherwise.
        if (intentState.pclId != null) {
            loginActivityIntent.putExtra("info.layer.pcl.id", intentState.pclId)
        }

        for (s in intentState.queryParamNames) {
            loginActivityIntent.putExtra(s, uri.getQueryParameter(s))
        }

        pclActionExecutorCallback.startActivityIntent(loginActivityIntent)
    }

}
