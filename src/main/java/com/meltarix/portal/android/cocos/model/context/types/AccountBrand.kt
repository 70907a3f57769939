/*
 * With Jackson's read-unknown-enum-as-default feature on, an unlisted brand reads as UNKNOWN.
 */
package com.meltarix.portal.android.cocos.model.context.types

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * Brand of a mail account as sent in the CoCos context.
 */
enum class AccountBrand {
    WEBDE,
    GMXNET,
    GMXCOM,
    MAILCOM,
    EUE,
    @JsonEnumDefaultValue
    UNKNOWN
}
