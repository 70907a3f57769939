/*
 * Unlike AccountBrand, GMX is one value here; UNKNOWN is Jackson's fallback for unlisted names.
 */
package com.meltarix.portal.android.cocos.model.context.types

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * Brand of the app as sent in the CoCos context.
 */
enum class AppBrand {
    WEBDE,
    GMX,
    MAILCOM,
    EUE,
    @JsonEnumDefaultValue
    UNKNOWN
}
