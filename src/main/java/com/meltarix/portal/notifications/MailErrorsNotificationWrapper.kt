/*
 * Maps a failed send's exception to a MessageSentErrorType and forwards it, with the account and
 * failed-mail count, to MailErrorsNotificationHelper. The permanent and temporary entry points
 * behave identically, so the error type depends only on the exception and not on which method was
 * called. Only a QueueException's cause is examined, and any other exception gives the generic
 * temporary error.
 */
package com.meltarix.portal.notifications

import android.accounts.AuthenticatorException

import com.meltarix.portal.account.Account
import com.meltarix.portal.commands.NoNetworkCommandException
import com.meltarix.portal.commands.QueueException
import com.meltarix.portal.core.restmail.InvalidAddressException
import com.meltarix.portal.core.restmail.MailSendLockedException
import com.meltarix.portal.core.restmail.MessageNotFoundException
import com.meltarix.portal.core.restmail.QuotaExceededException
import com.meltarix.portal.core.restmail.TooManyMailsSentException
import com.meltarix.portal.core.restmail.TooManyRecipientsSentException
import com.meltarix.portal.notifications.MessageSentErrorType.*

import dagger.Reusable

import javax.security.auth.login.LoginException
import javax.inject.Inject

@Reusable
class MailErrorsNotificationWrapper @Inject constructor(private val mailErrorsNotificationHelper: MailErrorsNotificationHelper) {

    fun showPermanentErrorNotification(account: Account
                                       , lastFailure: Exception, failedMailsCount: Int = 0) {

        mailErrorsNotificationHelper.showErrorNotification(account
                , getErrorType(lastFailure), failedMailsCount)
    }

    fun showTemporaryErrorNotification(account: Account
                                       , lastFailure: Exception, failedMailsCount: Int = 0) {

        mailErrorsNotificationHelper.showErrorNotification(account
                , getErrorType(lastFailure), failedMailsCount)
    }

    /**
     * Checks run in order, so the first matching cause type wins. For example, a QueueException
     * whose cause is a QuotaExceededException gives QUOTA_EXCEEDED. A null cause matches no branch
     * and falls through to the default.
     */
    private fun getErrorType(lastFailure: Exception): MessageSentErrorType {
        var errorType = GENERIC_TEMPORARY_ERROR
        if (lastFailure is QueueException) {
            val cause = lastFailure.cause
            errorType = when {
                // Login failures and authenticator failures both map to the same authentication
                // error.
                cause is LoginException -> NO_AUTH_EXCEPTION
                cause is AuthenticatorException -> NO_AUTH_EXCEPTION
                cause is NoNetworkCommandException -> NO_NETWORK_ERROR
                cause is QuotaExceededException -> QUOTA_EXCEEDED
                cause is TooManyMailsSentException -> TOO_MANY_MAILS_SENT
                cause is MailSendLockedException -> MAIL_SENDING_LOCKED
                cause is InvalidAddressException -> INVALID_RECIPIENT_ADDRESS
                cause is TooManyRecipientsSentException -> TOO_MANY_RECIPIENTS
                cause is MessageNotFoundException -> MAIL_NOT_FOUND
                else -> getDefaultErrorType(lastFailure.isPermanentFailure)
            }
        }
        return errorType
    }

    /**
     * Used when the cause is unrecognized: the QueueException's own isPermanentFailure flag picks
     * the permanent or the temporary generic type.
     */
    private fun getDefaultErrorType(isPermanentFailureException: Boolean): MessageSentErrorType {
        return if (isPermanentFailureException) MessageSentErrorType.GENERIC_PERMANENT_ERROR
        else MessageSentErrorType.GENERIC_TEMPORARY_ERROR
    }
}
