/*
 * Forwards the upselling link's account uuid, password and campaign to the callback's
 * one-time-token jump, without starting an intent itself.
 */
package com.meltarix.portal.pcl.actions

import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor

/**
 * Hands the upselling page's one-time-token jump to the host: the account (uuid), the password
 * and the campaign come from the link; a missing campaign is sent as "UNDEFINED".
 */
internal class UpsellingOttPclAction : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        val campaign = uri.getQueryParameter("campaign") ?: "UNDEFINED"
        // The uuid and the password are passed as read, so each is null when its parameter is
        // missing from the link.
        pclActionExecutorCallback.doOttJumpForPCLMailUpselling(
            uri.getQueryParameter(MailPCLActionExecutor.QUERY_PARAM_UUID),
            uri.getQueryParameter("password"),
            campaign
        )
    }
}
