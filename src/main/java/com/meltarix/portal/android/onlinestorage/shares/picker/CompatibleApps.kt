/*
 * Builds the app list for the share picker from the activities that handle the given action and
 * MIME type. Up to four of the most recently chosen apps that still resolve come first, followed
 * by a divider, and then every compatible app, with mail apps first, cloud apps second and the
 * rest sorted by title. Choices are stored most recent first, capped at 20. For text/plain, the
 * cloud packages are removed from both parts.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import java.util.Locale
import javax.inject.Inject

class CompatibleApps @Inject constructor(
    private val exportedActivitiesRetriever: ExportedActivitiesRetriever,
    private val store: SharingPickerStore
) {
    private val cloudAppsPackages = listOf(
        "com.meltarix.portal.android.onlinestorage.gmx",
        "com.meltarix.portal.android.onlinestorage.eue",
        "com.meltarix.portal.android.onlinestorage.webde",
        //debug builds
        "com.meltarix.portal.android.onlinestorage.gmx.debug",
        "com.meltarix.portal.android.onlinestorage.eue.debug",
        "com.meltarix.portal.android.onlinestorage.webde.debug"
    )

    private val mailAppsPackages = listOf(
        "de.gmx.mobile.android.mail",
        "de.web.mobile.android.mail",
        "com.mail.mobile.android.mail",
        "de.eue.mobile.android.mail",
        //debug builds
        "de.gmx.mobile.android.mail.debug",
        "de.web.mobile.android.mail.debug",
        "com.mail.mobile.android.mail.debug",
        "de.eue.mobile.android.mail.debug"
    )

    fun onAppSelectedForSharing(packageName: String, className: String) {
        // Putting the new choice in front and then calling distinct, which keeps first
        // occurrences, moves a re-picked app to the front: [B, A, C] plus A gives [A, B, A, C] and
        // then [A, B, C]. take(20) drops the oldest entries.
        val listToStore = (listOf(AppId(packageName, className)) + store.getFavoriteApps())
            .distinct()
            .take(20)
        store.setFavoriteApps(listToStore)
    }

    fun getListOfCompatibleApps(action: String, mimeType: String): List<PickerItem> {
        val appItems = exportedActivitiesRetriever.loadListOfExportedAppsForMimeType(action, mimeType)

        val favoriteApps = store.getFavoriteApps()
            .filterNot { mimeType.lowercase(Locale.US) == MimeType.TEXT_PLAIN && it.packageName in cloudAppsPackages }

        // Stored favourites with no matching activity among the current results are dropped by
        // mapNotNull.
        val favoritesList = favoriteApps
            .mapNotNull { favApp ->
                appItems.find { it.packageName == favApp.packageName && it.className == favApp.activityQualifiedClass }
            }
            .take(4)
            .let { if (it.isEmpty()) emptyList() else it + PickerItem.DividerItem }

        // Favourites are not removed from this full list, so an app can appear in both parts.
        val compatibleAppsList = appItems
            .filterNot { mimeType.lowercase(Locale.US) == MimeType.TEXT_PLAIN && it.packageName in cloudAppsPackages }
            .sortedWith { app1: PickerItem.AppItem, app2: PickerItem.AppItem ->
                when {
                    //Put mail apps first in list
                    app1.packageName in mailAppsPackages && app2.packageName in mailAppsPackages -> 0
                    // Two mail apps compare as equal, and sortedWith is stable, so they keep their
                    // query order. A mail app against a cloud app returns -1, which puts the mail
                    // app first.
                    app1.packageName in mailAppsPackages -> -1
                    app2.packageName in mailAppsPackages -> 1

                    //Put cloud apps second
                    app1.packageName in cloudAppsPackages && app2.packageName in cloudAppsPackages -> 0
                    app1.packageName in cloudAppsPackages -> -1
                    app2.packageName in cloudAppsPackages -> 1

                    //Put others in alphabetical order
                    else -> app1.title.lowercase(Locale.US).compareTo(app2.title.lowercase(Locale.US))
                }
            }

        return favoritesList + compatibleAppsList
    }
}
