package com.meltarix.android.pcl.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PCLResponseHelper {

    /**
     * Finds the correct content entry for the given language. If there is no
     * matching language the first content entry without a language is returned,
     * or `null` if there is none.
     *
     * @param pclResponse PCL Response object to search for
     * @param requestedLanguage requested language
     * @return content for the given language, the first content without a language, or null
     */
    fun findContentForLanguage(pclResponse: Response, requestedLanguage: String): Content? {
        // Keeps the first content without a language as a fallback until an exact language match
        // replaces it.
        var result: Content? = null
        for (content in pclResponse.content) {
            val currentLanguage = content.language

            if (currentLanguage == null) {
                if (result == null) {
                    result = content
                }

                continue
            }

            // The match ignores case, so "DE" matches "de". The first match wins.
            if (currentLanguage.equals(requestedLanguage, ignoreCase = true)) {
                result = content
                break
            }
        }
        return result
    }

    /**
     * Returns seconds. The milliseconds from parsing are divided by 1000 and the remainder is
     * dropped.
     */
    @Throws(ParseException::class)
    fun getValidFromAsTimeStamp(pclResponse: Response): Long {
        return parseDateTime(pclResponse.validFrom) / 1000
    }

    @Throws(ParseException::class)
    fun getValidUntilAsTimeStamp(pclResponse: Response): Long {
        return parseDateTime(pclResponse.validUntil) / 1000
    }

    @Suppress("SimpleDateFormat")
    @Throws(ParseException::class)
    private fun parseDateTime(dateTime: String): Long {
        // A new formatter is created on every call, so no SimpleDateFormat instance is shared
        // between callers.
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        val date: Date = dateTimeFormat.parse(dateTime)
        return date.time
    }
}
