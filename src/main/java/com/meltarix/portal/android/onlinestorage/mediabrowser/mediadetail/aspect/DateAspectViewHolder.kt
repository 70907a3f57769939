/*
 * Shows the capture date as the title and the time of day as the detail, both formatted for the
 * device locale by DateUtils.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltarix.portal.android.onlinestorage.module.R

/** When the photo or video was taken. */
class DateAspectViewHolder(inflater: LayoutInflater, container: ViewGroup) :
    AspectViewHolder(inflater, container, R.drawable.cloud_ic_date) {

    fun update(timeMillis: Long?) {
        // Null and non-positive values both count as unknown, so an epoch of 0 hides the row
        // instead of showing a date in 1970.
        if (timeMillis == null || timeMillis <= 0) {
            show(null, null)
            return
        }
        // The view's context supplies the locale and the 12- or 24-hour setting used by
        // formatDateTime.
        val context = view.context
        show(
            DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_WEEKDAY),
            DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_TIME)
        )
    }
}
