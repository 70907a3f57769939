/*
 * Formats byte counts as readable strings with 1024-based units, using the default locale for
 * digits and the decimal separator. formatSize gives one rounded decimal place and can drop a
 * trailing zero decimal. formatWholeSizeIgnoringFraction truncates to a whole number instead.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file

import java.text.DecimalFormatSymbols
import java.util.Locale

object FileSizeFormatter {

    private const val KB: Long = 1024
    private const val MB = 1024 * KB
    private const val GB = 1024 * MB

    @JvmOverloads
    @JvmStatic
    fun formatSize(bytes: Long, avoidDecimals: Boolean = false): String = when {
        // Below 1024 the raw count is printed with no decimals, e.g. 512 gives "512 Bytes".
        bytes < KB -> String.format(Locale.getDefault(), "%d Bytes", bytes)
        bytes < MB -> "${formatNumber(bytes, KB, avoidDecimals)} KB"
        bytes < GB -> "${formatNumber(bytes, MB, avoidDecimals)} MB"
        else -> "${formatNumber(bytes, GB, avoidDecimals)} GB"
    }

    private fun formatNumber(bytes: Long, unitSize: Long, avoidDecimals: Boolean): String {
        // Rounds to one decimal, so 1048575 bytes gives 1023.999 KB, printed as "1024.0 KB".
        var result = String.format(Locale.getDefault(), "%.1f", bytes / unitSize.toFloat())

        if (avoidDecimals) {
            // The suffix follows the locale's separator, e.g. ",0" where a comma is used, so 2048
            // bytes becomes "2" and then "2 KB".
            val decimalSuffix = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator + "0"
            if (result.endsWith(decimalSuffix)) {
                result = result.substring(0, result.length - decimalSuffix.length)
            }
        }

        return result
    }

    /**
     * Formats file-size in a readable unit, e.g. 1 MB
     * This will not display decimals, instead 1.5 MB will be displayed as 1 MB
     */
    @JvmStatic
    fun formatWholeSizeIgnoringFraction(bytes: Long): String = when {
        bytes.toFloat() < KB.toFloat() -> String.format(Locale.getDefault(), "%d Bytes", bytes.toInt())
        bytes.toFloat() < MB.toFloat() -> {
            val quotient = bytes / KB.toFloat()
            // toInt truncates rather than rounds, so 1023 * 1024 + 1023 bytes still gives "1023
            // KB".
            String.format(Locale.getDefault(), "%d KB", quotient.toInt())
        }
        bytes.toFloat() < GB.toFloat() -> {
            val quotient = bytes / MB.toFloat()
            String.format(Locale.getDefault(), "%d MB", quotient.toInt())
        }
        else -> {
            val quotient = bytes / GB.toFloat()
            String.format(Locale.getDefault(), "%d GB", quotient.toInt())
        }
    }
}
