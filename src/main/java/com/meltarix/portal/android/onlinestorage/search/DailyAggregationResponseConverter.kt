/*
 * Converts a daily aggregation response into a map from day to count, with the newest day first.
 * Counts are read from the "createdate" namespace, and each key is parsed as a yyyy-MM-dd date in
 * GMT.
 */
package com.meltarix.portal.android.onlinestorage.search

import javax.inject.Inject

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseCount
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseDailyAggregation
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap

class DailyAggregationResponseConverter @Inject constructor() {

    @Throws(ParseException::class)
    fun convertResponseToDailyAggregation(response: ResponseDailyAggregation?): Map<Date, Int> {
        // The reverse-order TreeMap keeps later dates first. A null or empty response returns this
        // map empty.
        val dailyAggregation = TreeMap<Date, Int>(Collections.reverseOrder())
        if (response == null || createdDates(response).isEmpty()) {
            return dailyAggregation
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // With GMT, a key becomes midnight GMT of that day whatever the device time zone is, so
        // one key always gives the same Date.
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        for ((key, createdDate) in createdDates(response)) {
            // A key not in yyyy-MM-dd form throws ParseException, and no map is returned.
            val date = dateFormat.parse(key)
            val count = createdDate.count
            dailyAggregation[date] = count
        }
        return dailyAggregation
    }

    private fun createdDates(responseDailyAggregation: ResponseDailyAggregation): Map<String, ResponseCount> {
        val result = emptyMap<String, ResponseCount>()
        // If the "createdate" namespace is missing, an empty map is returned, and the caller then
        // returns its empty result.
        return if (responseDailyAggregation.namespacesToProperties.containsKey("createdate")) {
            responseDailyAggregation.namespacesToProperties.getValue("createdate")
        } else {
            result
        }
    }
}
