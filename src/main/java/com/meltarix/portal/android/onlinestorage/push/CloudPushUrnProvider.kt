/*
 * Builds the push receiver URN, choosing a namespace table by whether the app runs all-in-one or
 * standalone, and then by brand number.
 */
package com.meltarix.portal.android.onlinestorage.push

import javax.inject.Inject

class CloudPushUrnProvider @Inject constructor() {

    /**
     * Example: isAllInOne false, brand 4 and token abc give urn:fcm:abc, because brands missing
     * from the table map to an empty namespace.
     */
    fun getPushUrn(isAllInOne: Boolean, brand: Int, token: String): String {
        return if (isAllInOne) {
            "urn${getAllInOnePushAppNameSpace(brand)}:fcm:$token"
        } else {
            "urn${getStandalonePushAppNameSpace(brand)}:fcm:$token"
        }
    }
    /**
     * Several brand numbers share one namespace, and both tables list the same brand numbers.
     */
    private fun getAllInOnePushAppNameSpace(brand: Int): String {
        return when (brand) {
            0 -> ":gmxmail"
            1 -> ":webdemail"
            2 -> ":mcommail"
            3 -> ":euemail"
            5 -> ":gmxmail"
            6 -> ":gmxmail"
            else -> ""
        }
    }

    private fun getStandalonePushAppNameSpace(brand: Int): String {
        return when (brand) {
            0 -> ":gmxcloud"
            1 -> ":webdecloud"
            2 -> ":mcomcloud"
            3 -> ":euecloud"
            5 -> ":gmxcloud"
            6 -> ":gmxcloud"
            else -> ""
        }
    }
}
