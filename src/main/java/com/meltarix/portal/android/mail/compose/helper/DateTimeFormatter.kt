/*
 * Formats epoch-millisecond timestamps as time or date strings, following the device's locale and
 * 12/24-hour setting through DateFormat.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.content.Context
import android.text.format.DateFormat
import javax.inject.Inject

class DateTimeFormatter @Inject constructor(private val context: Context) {

    fun formatToTime(timeStamp: Long): String {
        // The non-null assertion throws if the formatter returns null.
        return DateFormat.getTimeFormat(context).format(timeStamp)!!
    }

    fun formatToDate(timeStamp: Long): String {
        return DateFormat.getDateFormat(context).format(timeStamp)!!
    }
}
