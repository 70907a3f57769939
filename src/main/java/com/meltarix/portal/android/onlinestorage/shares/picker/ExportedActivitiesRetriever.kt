/*
 * Asks the PackageManager for the activities that can handle an intent with the given action and
 * MIME type. It keeps only exported activities and turns each one into an AppItem with its label,
 * icon, package and class name.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import javax.inject.Inject

class ExportedActivitiesRetriever @Inject constructor(context: Context) {

    /**
     * The PackageManager is fetched from the context only when the first query runs.
     */
    private val packageManager: PackageManager by lazy { context.packageManager }

    fun loadListOfExportedAppsForMimeType(action: String, mimeType: String): List<PickerItem.AppItem> {
        // Flags of 0 request no extra match options.
        return packageManager.queryIntentActivities(
            Intent(action).apply { type = mimeType },
            0
        )
            .filter { it.activityInfo.exported }
            .map {
                val componentName =
                    ComponentName(it.activityInfo.packageName, it.activityInfo.name)
                PickerItem.AppItem(
                    title = it.loadLabel(packageManager).toString(),
                    packageName = componentName.packageName,
                    className = componentName.className,
                    iconDrawable = it.loadIcon(packageManager)
                )
            }
    }
}
