/*
 * Builds and posts a notification telling the user that sending mail from an account failed. The
 * caller supplies a MessageSentErrorType, which turns the failed-mail count into the body text.
 * The shared BaseNotificationBuilder sets up the channel and color, and this helper adds the
 * icons, the text, a tap action that opens the account and auto-cancel. Notifications for one
 * account overwrite each other, while different accounts get separate ones.
 */
package com.meltarix.portal.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color

import androidx.core.app.NotificationCompat

import com.meltarix.portal.account.Account
import com.meltarix.portal.helper.IntentBuilder

import dagger.Reusable

import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * Accent color passed to the base builder for every failure notification.
 */
private const val MESSAGE_SENT_FAILED_COLOR = Color.RED

@Reusable
class MailErrorsNotificationHelper @Inject constructor(private val context: Context,
                                                         private val baseNotificationBuilder: BaseNotificationBuilder) {

    fun showErrorNotification(account: Account,
                              errorType: MessageSentErrorType,
                              failedMailsCount: Int = 0) {

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val title = context.getString(R.string.message_sent_failed_notification_title)
        // Tapping the notification opens the screen that IntentBuilder builds for this account's
        // id.
        val startActivityOpenFromIntentOrWidget = IntentBuilder.createIntentOpenFromIntentOrWidget(
                context, account.id, -1, true)
        // The account number as request code with FLAG_UPDATE_CURRENT gives each account its own
        // PendingIntent slot, so only the same account's earlier extras are replaced.
        val pendingIntent = PendingIntent.getActivity(
                context
                , account.accountNumber
                , startActivityOpenFromIntentOrWidget
                , PendingIntent.FLAG_UPDATE_CURRENT)

        val errorDescription = errorType.getErrorDescription(context, failedMailsCount)
        val notificationBuilder = baseNotificationBuilder
                .configureNotificationBuilder(
                        null
                        , null
                        , MESSAGE_SENT_FAILED_COLOR
                        , true
                        , account.notificationChannelId
                        , context)

        notificationBuilder.apply {
            setLargeIcon(BitmapFactory.decodeResource(context.resources
                    , R.mipmap.ic_launcher))
            setSmallIcon(R.drawable.ic_notification_single)
            setContentTitle(title)
            setContentText(errorDescription)
            setTicker(title)
            setContentIntent(pendingIntent)
            setAutoCancel(true)
            // BigTextStyle lets a long description show past one line when the notification is
            // expanded.
            setStyle(NotificationCompat.BigTextStyle().bigText(errorDescription))
        }

        //notification ID is generated based on account number. Each account should show an unique notification (if more)
        val notificationID = -1500 - account.accountNumber
        // For example, account number 2 gives ID -1502, so a second failure for the same account
        // replaces that notification instead of adding another one.
        manager.notify(notificationID, notificationBuilder.build())
    }
}
