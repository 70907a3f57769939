/*
 * Builds a system settings intent from the local PCL's link and hands it to the executor callback
 * to start. The Android version decides first, then whether the link carries a channel id.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.meltarix.portal.pcl.MailPCLActionExecutor

/**
 * Opens the system's notification settings of the app: those of one channel when the local PCL
 * names it (notification_channel_id), else the app's; before Android O the app's details page.
 */
internal class NotificationSettingsLocalPclAction(val context: Context) : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        // Null when the link lacks this query parameter, which selects the app-wide notification
        // settings below.
        val channelId = uri.getQueryParameter(MailPCLActionExecutor.QUERY_PARAM_CHANNEL_ID)
        val intent = when {
            // Checked first, so before O a channel id in the link is ignored and the app details
            // page opens instead.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O ->
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            channelId != null ->
                Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
            else ->
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        pclActionExecutorCallback.startActivityIntent(intent)
    }
}
