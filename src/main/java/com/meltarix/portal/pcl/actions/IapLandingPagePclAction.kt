/*
 * Opens the in-app purchase screen for a PCL link. The intent comes from
 * IAPPurchaseActivity.getIntent instead of PclIntentHelper, so no single-top flag, info.layer.link
 * action or copied query parameters are added here.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.net.Uri

import com.meltarix.portal.cocosconfig.network.IapLandingPageVariant
import com.meltarix.portal.pcl.MailPCLActionExecutor
import com.meltarix.portal.ui.iapPurchase.IAPPurchaseActivity

import timber.log.Timber

internal class IapLandingPagePclAction(private val context: Context) : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        Timber.v("Started action with uri %s", uri)
        val campaign = uri.getQueryParameter("campaign") ?: "UNDEFINED"
        val landingPage = uri.getQueryParameter("landingpage") ?: "NONE"
        // valueOf needs the exact name of an IapLandingPageVariant constant; any other landingpage
        // value throws IllegalArgumentException.
        pclActionExecutorCallback.startActivityIntent(IAPPurchaseActivity.getIntent(context, campaign, IapLandingPageVariant.valueOf(landingPage)))
    }

}
