/*
 * Defines int codes for folder kinds and long sentinel ids for folders, shared as plain constants.
 */
package com.meltarix.portal.android.mail.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FolderTypes {

    /**
     * Regular folder types run consecutively from 0 to 14.
     */
    public static final int FOLDER_TYPE_INBOX = 0;
    public static final int FOLDER_TYPE_DRAFTS = 1;
    public static final int FOLDER_TYPE_SENT = 2;
    public static final int FOLDER_TYPE_TRASH = 3;
    public static final int FOLDER_TYPE_OUTBOX = 4;
    public static final int FOLDER_TYPE_SPAM = 5;
    public static final int FOLDER_TYPE_UNKNOWN = 6;
    public static final int FOLDER_TYPE_DEFAULT = 7;
    public static final int FOLDER_TYPE_ARCHIVE = 8;
    public static final int FOLDER_TYPE_FAVORITES = 9;
    public static final int FOLDER_TYPE_NEWSLETTER = 10;
    public static final int FOLDER_TYPE_ORDERS = 11;
    public static final int FOLDER_TYPE_GENERAL = 12;
    public static final int FOLDER_TYPE_CONVERSATIONS = 13;
    public static final int FOLDER_TYPE_SOCIAL_MEDIA = 14;
    /**
     * The unified inbox sits outside that range, at -1, so it cannot be mistaken for a regular
     * folder type.
     */
    public static final int FOLDER_TYPE_UNIFIED_INBOX = -1;

    /**
     * The three long sentinels are all negative and distinct (-1, -300, -200), so checks against
     * one never match another.
     */
    public static final long PARENT_FOLDER_ID_NONE = -1L;

    public static final long FOLDER_ID_INVALID = -300L;

    public static final long UNIFIED_INBOX_FOLDER_ID = -200L;
    /**
     * String uid paired with UNIFIED_INBOX_FOLDER_ID to identify the unified inbox by uid rather
     * than by numeric id.
     */
    public static final String UNIFIED_INBOX_FOLDER_UID = "com.meltarix.portal.ui.database.MailProvider.unified_inbox";

    /**
     * SOURCE retention drops this annotation after compilation; it declares no members and marks
     * intent only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FolderType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VirtualFolderType {
    }
}
