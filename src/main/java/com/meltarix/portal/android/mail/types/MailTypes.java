/*
 * Defines int codes for a mail's hidden state, body state and preview state, plus a long sentinel
 * for an invalid mail id.
 */
package com.meltarix.portal.android.mail.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MailTypes {

    /**
     * Hidden states run 0 to 2, with 0 meaning the mail is shown.
     */
    public static final int NOT_HIDDEN = 0;
    public static final int HIDDEN_SWIPE_DELETED = 1;
    public static final int HIDDEN_MOVED = 2;

    /**
     * Body states run 0 to 5 and share a single field's range, so each value is exclusive.
     */
    public static final int MAIL_BODY_EMPTY = 0;
    public static final int MAIL_BODY_HTML = 1;
    public static final int MAIL_BODY_TEXT = 2;
    public static final int MAIL_BODY_DOWNLOADING = 3;
    public static final int MAIL_BODY_ERROR = 4;
    public static final int MAIL_BODY_NOT_DOWNLOADED = 5;

    public static final int MAIL_PREVIEW_UNKNOWN = 0;
    public static final int MAIL_PREVIEW_DOWNLOADED = 1;
    public static final int MAIL_PREVIEW_NOT_DOWNLOADED = 2;

    /**
     * Negative sentinel for mail ids, distinct from the folder sentinels.
     */
    public static final long MAIL_INVALID_ID = -444L;

    /**
     * These marker annotations keep SOURCE retention, so nothing checks them at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MailHiddenType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MailBodyType {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MailPreviewType {

    }
}
