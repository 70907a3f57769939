/*
 * Refreshes both kinds of mail widget after mail data changes.
 */
package com.meltarix.portal.ui.appwidget

import android.content.Context
import android.net.Uri

/**
 * Tells the mail widgets (list and compact) that mail data changed, so they reload their lists.
 */
class WidgetRefresher {

    /**
     * Each broadcast names one provider component, so it takes one send per widget type.
     */
    fun sendWidgetsRefreshBroadcast(context: Context, uri: Uri) {
        context.sendBroadcast(AppWidgetProvider.getListRefreshBroadcastIntent(context))
        context.sendBroadcast(CompactAppWidgetProvider.getListRefreshBroadcastIntent(context))
    }
}
