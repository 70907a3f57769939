package com.meltarix.portal.ui.iapPurchase

import java.util.regex.Pattern

/**
 * Parses the year, month, week and day parts of ISO 8601 durations; time parts are not matched.
 */
object PeriodHelper {

    /**
     * Regular expression for the subset of ISO 8601 durations we support.
     */
    private const val ISO_8601_PERIOD_REGEX = "^P((\\d*)Y)?((\\d*)M)?((\\d*)W)?((\\d*)D)?"

    enum class PeriodType {
        WEEK, MONTH, MONTH_3, MONTH_6, YEAR
    }

    /**
     * Evaluates an ISO 8601 duration and returns its approximate number of days, assuming that:
     * - 1 year = 365 days
     * - 1 month = 30 days
     */
    fun durationToDays(duration: String): Int {

        // Sums every match with 1 year = 365 and 1 month = 30, so "P1Y2M" gives 365 + 60 = 425. A
        // string the pattern does not match gives 0.
        var result = 0
        val pattern = Pattern.compile(ISO_8601_PERIOD_REGEX)
        val matcher = pattern.matcher(duration)
        while (matcher.find()) {
            if (matcher.group(1) != null) {
                // A part with no digits, such as "PY", has an empty group, and toInt() throws
                // NumberFormatException.
                result += 365 * (matcher.group(2).toInt())
            }
            if (matcher.group(3) != null) {
                result += 30 * (matcher.group(4).toInt())
            }
            if (matcher.group(5) != null) {
                result += 7 * (matcher.group(6).toInt())
            }
            if (matcher.group(7) != null) {
                result += (matcher.group(8).toInt())
            }
        }

        return result
    }

    /**
     * Converts a period in ISO8601 format to a PeriodType.
     * @param duration in ISO8601 Format, e.g. P1Y0M0W0D
     * @return A PeriodType: Week, Month, 3-Month, 6-Month or Year
     */
    fun durationToPeriod(duration: String): PeriodType {
        val result: PeriodType
        var years = 0
        var months = 0
        var weeks = 0
        val pattern = Pattern.compile(ISO_8601_PERIOD_REGEX)
        val matcher = pattern.matcher(duration)
        // Later matches overwrite earlier values instead of adding to them; days are parsed but
        // never used.
        while (matcher.find()) {
            if (matcher.group(1) != null) {
                years = matcher.group(2).toInt()
            }
            if (matcher.group(3) != null) {
                months = matcher.group(4).toInt()
            }
            if (matcher.group(5) != null) {
                weeks = matcher.group(6).toInt()
            }
            if (matcher.group(7) != null) {
                (matcher.group(8).toInt())
            }
        }
        // Years win over months and months over weeks, so "P1Y6M" is YEAR. Month counts other than
        // 3 and 6, such as 2 or 12, become plain MONTH.
        if (years > 0) {
            result = PeriodType.YEAR
        } else if (months > 0) {
            result = when (months) {
                3 -> PeriodType.MONTH_3
                6 -> PeriodType.MONTH_6
                else -> PeriodType.MONTH
            }
        } else if (weeks > 0) {
            result = PeriodType.WEEK
        } else {
            // Durations with only days, such as "P7D", or all zeros fall through here.
            throw IllegalArgumentException("Invalid period")
        }
        return result
    }
}
