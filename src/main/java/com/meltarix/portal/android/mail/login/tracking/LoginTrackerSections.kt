package com.meltarix.portal.android.mail.login.tracking

import com.meltarix.portal.android.mail.tracking.TrackerSection

/**
 * Tracking sections for the login and account setup flow. The strings are fixed event keys, so
 * renaming one changes what gets reported.
 */
object LoginTrackerSections {

    /** pi.setup.accountadd.start - Logs that the account setup start page has been shown. */
    internal val PI_LOGIN_SCREEN_IS_SHOWN = TrackerSection("pi.setup.accountadd.start")
    /** click.setup.accountadd.start.passwordforgotten  - Logs that the change password link from the account setup start page has been clicked. */
    internal val CLICK_FORGOT_PASSWORD =
        TrackerSection("click.setup.accountadd.start.passwordforgotten")
    /** pi.setup.accountadd.module.view - Logs that the web app page has been shown. */
    internal val PI_MODULE_IS_SHOWN =
        TrackerSection("pi.setup.accountadd.module.view")
    /** click.setup.accountadd.module.enable - Logs that the user enables the module.*/
    internal val EVENT_MODULE_ENABLE =
        TrackerSection("click.setup.accountadd.module.enable")
    /** click.setup.accountadd.module.skip - Logs that the user skips the module. */
    internal val CLICK_MODULE_SKIP = TrackerSection("click.setup.accountadd.module.skip")
    /** pi.setup.accountadd.success - Logs that the account is successfully added to a device. */
    internal val PI_MODULE_ACCOUNT_ADDED = TrackerSection("pi.setup.accountadd.success")

    /** click.setup.accountadd.start.registration - Clicked on the registration button. */
    internal val REGISTRATION_CLICKED =
        TrackerSection("click.setup.accountadd.start.registration")
    /** click.setup.accountadd.start.cancel - canceled registration. */
    internal val REGISTRATION_CANCELED =
        TrackerSection("click.setup.accountadd.start.cancel")
    /** click.setup.accountadd.start.finish - finished registration. */
    internal val REGISTRATION_FINISHED =
        TrackerSection("click.setup.accountadd.start.finish")

    /**
     * Logs a click on the third party help link from the account setup start page.
     */
    internal val REGISTRATION_THIRD_PARTY_LANDING_PAGE =
        TrackerSection("click.setup.accountadd.start.mailcollector.help")

    /**
     * Logs that the user granted the permission requested by the module.
     */
    internal val PERMISSION_GRANTED =
        TrackerSection("event.setup.accountadd.module.permission.granted")

    /**
     * Logs that the user denied the permission requested by the module.
     */
    internal val PERMISSION_DENIED =
        TrackerSection("event.setup.accountadd.module.permission.denied")

    /**
     * Logs that account setup continued with the authorization code flow.
     */
    internal val EVENT_AUTHORIZATION_CODE_FLOW =
        TrackerSection("event.setup.accountadd.authorizationcodeflow")
    /**
     * Logs that account setup continued with the password flow.
     */
    internal val EVENT_PASSWORD_FLOW =
        TrackerSection("event.setup.accountadd.passwordflow")
}
