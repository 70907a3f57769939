/*
 * Starts explicit ACTION_SEND intents aimed at one chosen activity. A link share sends the message
 * as text/plain EXTRA_TEXT. A file export sends a content URI for the resource as EXTRA_STREAM,
 * with read permission granted, under the resource's own MIME type.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.utils.FileUtils

object PickerItemActivityLauncher {
    fun launchActivityForSharingLink(context: Context, pickerItem: PickerItem.AppItem, shareMessage: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            // Setting the component sends the intent straight to the activity picked in the list,
            // with no system chooser.
            component = ComponentName(pickerItem.packageName, pickerItem.className)
            putExtra(Intent.EXTRA_TEXT, shareMessage)
        }
        context.startActivity(sendIntent)
    }

    fun launchActivityForFileExport(context: Context, componentName: ComponentName, resource: Resource, accountId: AccountId) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = resource.mimeType
            component = componentName
            // The URI is built from the resource and account and is what the receiving app reads.
            val thumbnailUri = FileUtils.buildContentUriForResource(context, accountId, resource)
            // The read grant lets the target open the content URI; OR-ing keeps any flags already
            // set.
            flags = flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
            putExtra(Intent.EXTRA_STREAM, thumbnailUri)
        }
        context.startActivity(sendIntent)
    }
}
