/*
 * Lists the kinds of send failure shown to the user, each supplying its own notification text
 * through getErrorDescription. Types tied to specific mails use plural resources and pass the
 * count twice, once to choose the plural form and once as the format argument. The generic
 * temporary, authentication and network types use fixed strings and ignore the count.
 */
package com.meltarix.portal.notifications

import android.content.Context

import de.web.mobile.android.mail.R

enum class MessageSentErrorType {

    TOO_MANY_MAILS_SENT {
        // For example, a count of 3 selects the resource's plural form for 3 and formats 3 into
        // it. The callers' default count of 0 selects whichever form the locale's plural rules
        // assign to zero.
        override fun getErrorDescription(context: Context, mailCount: Int): String =
                context.resources.getQuantityString(
                        R.plurals.message_sent_failed_too_many_mails, mailCount, mailCount)
    },

    MAIL_SENDING_LOCKED {
        override fun getErrorDescription(context: Context, mailCount: Int): String =
                context.resources.getQuantityString(
                        R.plurals.message_sent_failed_user_blocked, mailCount, mailCount)
    },

    INVALID_RECIPIENT_ADDRESS {
        override fun getErrorDescription(context: Context, mailCount: Int): String =
                context.resources.getQuantityString(
                        R.plurals.message_sent_failed_invalid_address, mailCount, mailCount)
    },

    TOO_MANY_RECIPIENTS {
        override fun getErrorDescription(context: Context, mailCount: Int): String =
                context.resources.getQuantityString(
                        R.plurals.message_sent_failed_too_many_recipients, mailCount, mailCount)
    },

    MAIL_NOT_FOUND {
        override fun getErrorDescription(context: Context, mailCount: Int): String =
                context.resources.getQuantityString(
                        R.plurals.message_sent_failed_message_not_found, mailCount, mailCount)
    },

    GENERIC_PERMANENT_ERROR {
        override fun getErrorDescription(context: Context, mailCount: Int): String =
                context.resources.getQuantityString(
                        R.plurals.message_sent_failed_permanently, mailCount, mailCount)
    },

    QUOTA_EXCEEDED {
        override fun getErrorDescription(context: Context, mailCount: Int): String =
                context.resources.getQuantityString(
                        R.plurals.send_failure_quota, mailCount, mailCount)
    },

    GENERIC_TEMPORARY_ERROR {
        override fun getErrorDescription(context: Context, mailCount: Int): String =
                context.getString(R.string.send_failure_subject)
    },

    NO_AUTH_EXCEPTION {
        override fun getErrorDescription(context: Context, mailCount: Int): String =
                context.getString(R.string.message_sent_failed_authentication)
    },

    /**
     * Network failures are described with a deferred-send message rather than a failure message.
     */
    NO_NETWORK_ERROR {
        override fun getErrorDescription(context: Context, mailCount: Int): String =
                context.getString(R.string.message_deferred_sent)
    };


    /**
     * Each constant must override this. Callers pass the failed-mail count, which only the
     * plural-based types read.
     */
    abstract fun getErrorDescription(context: Context, mailCount: Int): String

}
