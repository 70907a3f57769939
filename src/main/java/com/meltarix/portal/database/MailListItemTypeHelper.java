/*
 * Classifies mail list entries by comparing their stored mail type string, case-insensitively,
 * against the text of a MessageType constant. The three isInboxAd overloads apply one rule to a
 * database cursor row, a list item and a Mail entity. Anything whose type is not the EMAIL text
 * counts as an ad, and that includes a null type. Each of the other checks matches exactly one
 * type.
 */
package com.meltarix.portal.database;

import android.database.Cursor;

import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.ui.maillist.data.MailListContentItem;

public class MailListItemTypeHelper {

    private MailListItemTypeHelper() {} // Util class

    /**
     * Reads the mail_type column of the cursor's current row, so the cursor must already be
     * positioned on a row.
     */
    public static boolean isInboxAd(Cursor cursor) {
        String mailType = cursor.getString(cursor.getColumnIndex("mail_type"));
        return !MessageType.EMAIL.getText().equalsIgnoreCase(mailType);
    }

    public static boolean isInboxAd(MailListContentItem mailListContentItem) {
        String mailType = mailListContentItem.getMailType();
        return !(MessageType.EMAIL.getText().equalsIgnoreCase(mailType));
    }

    public static boolean isInboxAd(Mail mail) {
        return !MessageType.EMAIL.getText().equalsIgnoreCase(mail.getMailType());
    }

    public static boolean isInboxNews(MailListContentItem mailListContentItem) {
        String mailType = mailListContentItem.getMailType();
        return MessageType.EMAIL_NEWS.getText().equalsIgnoreCase(mailType);
    }

    public static boolean isGoogleInboxAd(MailListContentItem item) {
        String mailType = item.getMailType();
        return MessageType.GOOGLE.getText().equalsIgnoreCase(mailType);
    }

    public static boolean isAditionEmailInboxAd(MailListContentItem item) {
        String mailType = item.getMailType();
        return MessageType.EMAIL_AD.getText().equalsIgnoreCase(mailType);
    }

    public static boolean isAditionExternalInboxAd(MailListContentItem item) {
        String mailType = item.getMailType();
        return MessageType.CHROMETAB.getText().equalsIgnoreCase(mailType);
    }
}
