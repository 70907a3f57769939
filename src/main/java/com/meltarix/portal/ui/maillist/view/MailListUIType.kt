/*
 * Limits an Int to the mail list's row view types from MailListAdapter so lint flags other values;
 * SOURCE retention means the check exists only at compile time.
 */
package com.meltarix.portal.ui.maillist.view

import androidx.annotation.IntDef
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapter

/**
 * The view types of the mail list's rows (see [MailListAdapter]).
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    MailListAdapter.TYPE_MAIL,
    MailListAdapter.TYPE_INBOX_AD,
    MailListAdapter.TYPE_PCL,
    MailListAdapter.TYPE_FOOTER,
    MailListAdapter.TYPE_NEWS,
    MailListAdapter.TYPE_UPSELL,
    MailListAdapter.TYPE_EXPIRE_DAYS,
    MailListAdapter.TYPE_GOOGLE_AD,
    MailListAdapter.TYPE_EMPTY_FOLDER
)
annotation class MailListUIType
