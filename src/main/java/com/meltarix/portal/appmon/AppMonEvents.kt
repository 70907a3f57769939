package com.meltarix.portal.appmon

import com.meltarix.portal.android.lib.appmon.events.ErrorEventName
import com.meltarix.portal.android.lib.appmon.events.MonitoringEventName

/**
 * Event names sent to AppMon. Monitoring names mark normal flow; Error names mark failures.
 */
class AppMonEvents {

    companion object {
        /**
         * Sent on each resume of the host activity.
         */
        @JvmField val HOST_ACTIVITY_RESUMED = MonitoringEventName("host_activity_resumed")
        /**
         * Sent by AppMonUncaughtExceptionHandler before a crash is passed on.
         */
        @JvmField val UNCAUGHT_FATAL_EXCEPTION = ErrorEventName("uncaught_fatal_exception")

        /**
         * The config download pair shares the config_download prefix so the two outcomes can be
         * matched.
         */
        @JvmField val CONFIG_DOWNLOADED = MonitoringEventName("config_downloaded")
        @JvmField val CONFIG_DOWNLOAD_FAILED = ErrorEventName("config_download_failed")

        @JvmField val OAUTH_LOGIN_SUCCESS = MonitoringEventName("oauth_login_success")
        @JvmField val OAUTH_LOGIN_WRONG_CREDENTIALS = ErrorEventName("oauth_login_wrong_credentials")
        /**
         * Kept apart from OAUTH_LOGIN_SSL_HANDSHAKE so date-related SSL errors can be told from
         * handshake errors.
         */
        @JvmField val OAUTH_LOGIN_SSL_DATE = ErrorEventName("oauth_login_ssl_date")
        @JvmField val OAUTH_LOGIN_SSL_HANDSHAKE = ErrorEventName("oauth_login_ssl_handshake")

        /**
         * Catch-all for login failures that have no specific event above.
         */
        @JvmField val OAUTH_LOGIN_GENERIC = ErrorEventName("oauth_login_generic")

        /**
         * Two-factor login has its own success and failure names, separate from the plain login
         * ones.
         */
        @JvmField val OAUTH_2FA_LOGIN_SUCCESS = MonitoringEventName("oauth_2fa_login_success")
        @JvmField val OAUTH_2FA_WRONG_CREDENTIALS = ErrorEventName("oauth_2fa_login_wrong_credentials")
        @JvmField val OAUTH_2FA_LOGIN_GENERIC = ErrorEventName("oauth_2fa_login_generic")

        /**
         * Account-state names, sent as monitoring events rather than errors.
         */
        @JvmField val USER_LOCKED = MonitoringEventName("user_locked")
        @JvmField val USER_PASSWORD_WRONG = MonitoringEventName("user_password_wrong")

        @JvmField val INBOX_AD_HIDDEN_WHILE_COPYING = MonitoringEventName("inbox_ad_hidden_while_copying")
        /**
         * The constant name says INBOX_AD while the wire name keeps "iba"; the string is what
         * AppMon receives.
         */
        @JvmField val INBOX_AD_DELETED_HIDDEN_INBOX_AD_WHILE_UPDATING = MonitoringEventName("inbox_ad_deleted_hidden_iba_while_updating")

        @JvmField val POST_AVISE_BROWSER_NOT_FOUND = ErrorEventName("post_avise_browser_not_found")

        /**
         * Sent as monitoring events even though they describe failed sends.
         */
        @JvmField val MAIL_SEND_UNRECOVERABLE = MonitoringEventName ("mail_send_unrecoverable")
        @JvmField val MAIL_SEND_QUOTA_EXCEEDED = MonitoringEventName ("mail_send_quota_exceeded")

        @JvmField val ACCOUNT_SETUP_FAILED = ErrorEventName ("account_setup_failed")
        /**
         * The wire name "authcode" differs from the constant's AUTH_CODE spelling.
         */
        @JvmField val ACCOUNT_SETUP_AUTH_CODE_FAILED = ErrorEventName ("account_setup_authcode_failed")

        /**
         * The wire name narrows this to the mail body download.
         */
        @JvmField val MAIL_DOWNLOAD_FAILED = ErrorEventName("mail_body_download_failed")

        /**
         * Format template; %s takes an activity-specific value, e.g. "Main" gives
         * "activity_screentime_Main".
         */
        const val ACTIVITY_TIME_SPENT = "activity_screentime_%s"

        //Time from access token creation to PPP open/close event
        const val PPP_DURATION_FROM_ACCESS_TOKEN_TO_OPEN_CLOSE = "ppp_duration_from_at_to_open"

        //Time from login id creation to PPP open/close event
        const val PPP_DURATION_FROM_INIT_TO_OPEN_CLOSE = "ppp_duration_from_init_to_open"

        //Time from ready (webview ready) to PPP open/close event
        const val PPP_DURATION_FROM_READY_TO_OPEN_CLOSE = "ppp_duration_from_ready_to_open"

        //Time from activity onCreate to PPP open/close event
        const val PPP_DURATION_FROM_ACTIVITY_CREATE_TO_OPEN_CLOSE = "ppp_duration_from_activity_create_to_open"

        //Time from activity onCreate to PPP Initialization
        const val PPP_DURATION_FROM_ACTIVITY_CREATE_TO_INIT_PPP = "ppp_duration_from_activity_create_to_ppp_init"

        //Time from activity onResume to PPP open/close event
        const val PPP_DURATION_FROM_ACTIVITY_RESUME_TO_OPEN_CLOSE = "ppp_duration_from_activity_resume_to_open"

        //Time from activity onResume to PPP Initialization
        const val PPP_DURATION_FROM_ACTIVITY_RESUME_TO_INIT_PPP = "ppp_duration_from_activity_resume_to_ppp_init"

        //Time from activity onCreate to the moment where mail interceptions are checked
        const val PPP_DURATION_FROM_ACTIVITY_CREATE_TO_CHECK_INTERCEPTIONS = "ppp_duration_from_activity_create_to_check_interceptions"
    }

}
