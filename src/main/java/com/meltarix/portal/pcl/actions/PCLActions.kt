/*
 * Holds the table from PCL action names to the OnPclAction that handles each, filled once in the
 * constructor. Each handler that takes a Context shares the one passed in here. Looking up a name
 * with no entry yields null from the map, so only the twelve names registered below resolve to a
 * handler at construction.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context

internal class PCLActions(val context: Context) {

    /**
     * Public and mutable. Keys are the string values of the constants below, not their Kotlin
     * names.
     */
    val actionsMap = HashMap<String, OnPclAction>()

    init {
        // This block must stay below the actionsMap declaration, because initializers run top to
        // bottom and createWhiteListMap writes into that map.
        createWhiteListMap()
    }

    // Only the actions registered here can be triggered by a PCL link
    private fun createWhiteListMap() {
        actionsMap[OPEN_GENERAL_SETTINGS_KEY] = GeneralSettingsPclAction(context)
        actionsMap[OPEN_SETTINGS_KEY] = SettingsPclAction(context)
        actionsMap[OPEN_ACCOUNT_SETTINGS_KEY] = AccountSettingsPclAction(context)
        actionsMap[OPEN_SMART_INBOX_SETTINGS_KEY] = SmartInboxSettingsPclAction(context)
        actionsMap[OPEN_SMART_INBOX_ON_BOARDING_KEY] = SmartInboxOnBoardingPclAction(context)
        actionsMap[OPEN_MAGAZINE_PREFERENCE_KEY] = MagazinePreferencePclAction(context)
        actionsMap[OPEN_LOGIN_PREFERENCE_KEY] = LoginPclAction(context)
        actionsMap[AUTO_UPLOAD_PREFERENCE_KEY] = AutoUploadPclAction(context)
        actionsMap[LOCAL_PCL_OPEN_NOTIFICATION_KEY] = NotificationSettingsLocalPclAction(context)
        actionsMap[UPSELLING_PAGE_OTT_KEY] = UpsellingOttPclAction()
        actionsMap[IAP_LANDING_PAGE] = IapLandingPagePclAction(context)
        actionsMap[POST_AVISE_SETTINGS_PAGE] = PostAviseActivityAction()
    }

    companion object {
        const val OPEN_GENERAL_SETTINGS_KEY = "OPEN_GENERAL_SETTINGS"
        const val OPEN_SETTINGS_KEY = "OPEN_SETTINGS"
        const val OPEN_ACCOUNT_SETTINGS_KEY = "OPEN_ACCOUNT_SETTINGS"
        /**
         * The value ends in _OVERVIEW, so a link must use OPEN_SMART_INBOX_SETTINGS_OVERVIEW, not
         * the constant's name, to reach this entry.
         */
        const val OPEN_SMART_INBOX_SETTINGS_KEY = "OPEN_SMART_INBOX_SETTINGS_OVERVIEW"
        const val OPEN_SMART_INBOX_ON_BOARDING_KEY = "OPEN_SMART_INBOX_ON_BOARDING"
        const val OPEN_MAGAZINE_PREFERENCE_KEY = "OPEN_MAGAZINE_PREFERENCE"
        const val OPEN_LOGIN_PREFERENCE_KEY = "OPEN_LOGIN_PREFERENCE"
        const val AUTO_UPLOAD_PREFERENCE_KEY = "AUTO_UPLOAD_PREFERENCE"
        const val LOCAL_PCL_OPEN_NOTIFICATION_KEY = "LOCAL_PCL_OPEN_NOTIFICATION"
        const val UPSELLING_PAGE_OTT_KEY = "UPSELLING_PAGE_OTT"
        const val IAP_LANDING_PAGE = "IAP_LANDING_PAGE"
        const val POST_AVISE_SETTINGS_PAGE = "POST_AVISE_SETTINGS_PAGE"
    }
}
