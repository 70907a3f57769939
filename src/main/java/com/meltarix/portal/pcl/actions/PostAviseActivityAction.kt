/*
 * Forwards a PCL link to the callback's startPostAviseActivity, passing only the campaign query
 * parameter, or UNDEFINED when the uri has none. No intent is built here.
 */
package com.meltarix.portal.pcl.actions

import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor

import timber.log.Timber

internal class PostAviseActivityAction : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        Timber.v("Started action with uri %s", uri)
        val campaign = uri.getQueryParameter("campaign") ?: "UNDEFINED"
        pclActionExecutorCallback.startPostAviseActivity(campaign)
    }

}
