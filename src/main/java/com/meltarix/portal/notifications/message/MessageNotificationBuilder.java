/*
 * Posts new-mail notifications under one tag, grouped per account by the account's uuid, with ids
 * that BaseNotificationBuilder derives per account. A single mail's notification is keyed by its
 * request code from NotificationHelper. The same code becomes the PendingIntent request code and
 * travels in the extras, so the handling service can cancel that exact notification. The summary
 * fills a builder the caller supplies and returns it without posting it, while the per-mail and
 * doze notifications are posted here directly.
 */
package com.meltarix.portal.notifications.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.database.orm.ExtendedMail;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.notifications.NotificationHelper;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import de.web.mobile.android.mail.R;

import java.util.List;

import javax.inject.Inject;

/**
 * Builds the new-mail notifications: one per mail (with open, mark-read and delete actions), the
 * group summary listing the newest mails, and the notice shown when push woke the device before
 * the mails could be loaded. All go through {@link MessageNotificationIntentHandlingService}.
 */
public class MessageNotificationBuilder {

    /**
     * Base id of the "new mail is on its way" notice, per account.
     */
    public static final int DOZE_NOTIFICATION_BASE_ID = -9580;
    /**
     * Caps the summary's lines: 8 new mails give a title counting 8 but list only the first 5.
     */
    private static final int MAX_INBOX_LINES = 5;
    /**
     * Passed as the size argument when the sender badge bitmap is drawn.
     */
    private static final int LARGE_ICON_SIZE_DP = 40;

    private final Context context;
    private final ContactBadgeHelper contactBadgeHelper;
    private final MailComposeStarter mailComposeStarter;
    private final TrustedDialogRepo trustedDialogRepo;
    private final BaseNotificationBuilder baseNotificationBuilder;

    @Inject
    public MessageNotificationBuilder(Context context, ContactBadgeHelper contactBadgeHelper,
                                      MailComposeStarter mailComposeStarter, TrustedDialogRepo trustedDialogRepo,
                                      BaseNotificationBuilder baseNotificationBuilder) {
        this.context = context;
        this.contactBadgeHelper = contactBadgeHelper;
        this.mailComposeStarter = mailComposeStarter;
        this.trustedDialogRepo = trustedDialogRepo;
        this.baseNotificationBuilder = baseNotificationBuilder;
    }

    /**
     * Posts the notification of one new mail. Its request code (mail id within the account's id
     * range) is handed to the actions, so handling one cancels exactly this notification.
     */
    public void generateBigTextNotification(Account account, PendingIntent deleteIntent, ExtendedMail mail) {
        final int requestCode = NotificationHelper.requestCodeForMail(mail.getId());
        // An empty or null sender falls back to the From value.
        final String sender = TextUtils.isEmpty(mail.getSender()) ? mail.getFrom() : mail.getSender();
        // A null subject or preview becomes empty, so the texts never contain the word null.
        final String subject = mail.getSubject() == null ? "" : mail.getSubject();
        final String preview = mail.getPreview() == null ? "" : mail.getPreview();

        // The base builder supplies the shared settings, and everything set below is added on top.
        final NotificationCompat.Builder builder = baseNotificationBuilder.buildBaseNotification(context, account, 1, true);
        // The expanded text is the subject alone when there is no preview, otherwise the subject
        // and the preview on separate lines. The group key is the account uuid, the same key the
        // summary uses, so the system bundles them together.
        builder.setContentTitle(sender)
                .setContentText(subject)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(sender)
                        .bigText(TextUtils.isEmpty(preview) ? subject : subject + "\n" + preview))
                .setWhen(mail.getInternalDate())
                .setShowWhen(true)
                .setGroup(account.getUuid())
                .setAutoCancel(true)
                .setContentIntent(createOpenMailListIntent(account, requestCode))
                .addAction(0, context.getString(R.string.notification_action_mark_read),
                        createMailActionIntent(MessageNotificationIntentHandlingService.getPendingIntentActionMarkMailRead(context),
                                account, mail.getId(), requestCode))
                .addAction(0, context.getString(R.string.notification_action_delete),
                        createMailActionIntent(MessageNotificationIntentHandlingService.getPendingIntentActionMailDelete(context),
                                account, mail.getId(), requestCode));
        // With a null delete intent, swiping the notification away triggers no callback.
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        final Bitmap largeIcon = createLargeIcon(mail);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // Posted with the tag and id that NotificationHelper.cancelNotification rebuilds, so a
        // later post for the same mail replaces this one and cancelling removes it.
        NotificationManagerCompat.from(context).notify(NotificationHelper.NOTIFICATION_TAG,
                baseNotificationBuilder.generateNotificationId(account, requestCode), builder.build());
    }

    /**
     * The group summary: how many mails are new and the newest of them, one line each.
     */
    public Notification createInboxNotification(Context context, Account account, List<ExtendedMail> mails,
                                                NotificationCompat.Builder builder) {
        // The plural form and the number both come from the list size, so an empty list still
        // builds a summary, counting zero.
        final String title = context.getResources().getQuantityString(R.plurals.notification_new_mails, mails.size(), mails.size());
        final NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle()
                .setBigContentTitle(title)
                .setSummaryText(account.getEmail());
        // Lines follow the list's order, so the caller's sorting decides which mails are shown.
        for (int i = 0; i < mails.size() && i < MAX_INBOX_LINES; i++) {
            final ExtendedMail mail = mails.get(i);
            final String sender = TextUtils.isEmpty(mail.getSender()) ? mail.getFrom() : mail.getSender();
            style.addLine(sender + "  " + (mail.getSubject() == null ? "" : mail.getSubject()));
        }
        // The caller's builder is filled, built and returned but not posted. Request code 0 ties
        // its open intent to the doze notice's.
        return builder.setContentTitle(title)
                .setContentText(account.getEmail())
                .setStyle(style)
                .setGroup(account.getUuid())
                .setGroupSummary(true)
                .setAutoCancel(true)
                .setContentIntent(createOpenMailListIntent(account, 0))
                .build();
    }

    /**
     * Shown when push reports new mail while the device may not load it right away (doze); the
     * per-mail notifications replace it once the mails are synced.
     */
    public void showDozeNotification(Context context, Account account) {
        // The id is derived from the negative base instead of from a mail code, and mail codes all
        // lie between 1 and 9000.
        final NotificationCompat.Builder builder = baseNotificationBuilder.buildBaseNotification(context, account, 0, true);
        builder.setContentTitle(context.getString(R.string.notification_new_mail_arriving))
                .setContentText(account.getEmail())
                .setGroup(account.getUuid())
                .setAutoCancel(true)
                .setContentIntent(createOpenMailListIntent(account, 0));
        NotificationManagerCompat.from(context).notify(NotificationHelper.NOTIFICATION_TAG,
                baseNotificationBuilder.generateNotificationId(account, DOZE_NOTIFICATION_BASE_ID), builder.build());
    }

    private PendingIntent createOpenMailListIntent(Account account, int requestCode) {
        final Intent intent = new Intent(context, MessageNotificationIntentHandlingService.class);
        intent.setAction(MessageNotificationIntentHandlingService.getPendingIntentActionOpenMailList(context));
        // Extras do not count when the platform matches PendingIntents, so the data URI and the
        // request code are what tell them apart. With request code 0, the summary and the doze
        // notice of one account get the same PendingIntent, and FLAG_UPDATE_CURRENT refreshes its
        // extras.
        intent.setData(account.getContentUri());
        intent.putExtra(MessageNotificationIntentHandlingService.PENDING_INTENT_EXTRA_ACCOUNT_UID, account.getUuid());
        intent.putExtra(MessageNotificationIntentHandlingService.PENDING_INTENT_EXTRA_REQUEST_CODE, requestCode);
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createMailActionIntent(String action, Account account, long mailId, int requestCode) {
        final Intent intent = new Intent(context, MessageNotificationIntentHandlingService.class);
        intent.setAction(action);
        // Appending the mail id to the URI makes each mail's action intents distinct even where
        // request codes coincide. The action string separates mark-read from delete.
        intent.setData(account.getContentUri().buildUpon().appendPath(String.valueOf(mailId)).build());
        intent.putExtra(MessageNotificationIntentHandlingService.PENDING_INTENT_EXTRA_ACCOUNT_UID, account.getUuid());
        intent.putExtra(MessageNotificationIntentHandlingService.PENDING_INTENT_EXTRA_MESSAGE_ID, mailId);
        intent.putExtra(MessageNotificationIntentHandlingService.PENDING_INTENT_EXTRA_REQUEST_CODE, requestCode);
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The sender's letter badge in the sender's colour.
     */
    private Bitmap createLargeIcon(ExtendedMail mail) {
        final String badge = contactBadgeHelper.extractBadgeIdentifier(mail);
        // No badge identifier means no large icon, and the caller then sets none.
        if (TextUtils.isEmpty(badge)) {
            return null;
        }
        // The colour is computed from the same identifier as the letter.
        return contactBadgeHelper.generateCharacterBitmap(badge, contactBadgeHelper.generateContactColor(badge), LARGE_ICON_SIZE_DP);
    }
}
