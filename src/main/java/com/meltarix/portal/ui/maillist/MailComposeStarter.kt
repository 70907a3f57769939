/*
 * Builds and launches intents that open mail composition, choosing between two compose screens by
 * whether the ComposeActivityCompose component is enabled in the package manager. Each public get
 * or create method checks that switch and hands off to a private builder for the new or old
 * screen, and the start methods launch whatever intent comes back. The new screen receives plain
 * ids in extras. The old screen needs the account uid and an encryption flag, which are read
 * through a mail provider cursor and the account provider. New mail, reply, reply all and forward
 * all follow this pattern, while the public key share intent always targets the new screen.
 */
package com.meltarix.portal.ui.maillist

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.text.TextUtils
import com.meltarix.portal.android.lib.util.Io
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.compose.MailComposeActivity
import dagger.Reusable
import de.web.mobile.android.mail.R
import kotlin.jvm.JvmOverloads
import timber.log.Timber
import javax.inject.Inject

/**
 * Holds no state, so one reused instance can serve any caller.
 */
@Reusable
class MailComposeStarter @Inject constructor() {
    /**
     * A null intent means nothing is launched, and a draftMailId of 0 means no draft is opened.
     */
    @JvmOverloads
    fun startCompose(activity: Activity, accountId: Long, draftMailId: Long = 0) {
        createComposeIntent(activity, accountId, draftMailId)?.let {
            activity.startActivity(it)
        }
    }

    /**
     * Can return null only on the old-screen path, which also ignores draftMailId.
     */
    @JvmOverloads
    fun createComposeIntent(context: Context, accountId: Long, draftMailId: Long = 0): Intent? {
        return if (isNewComposeEnabled(context)) {
            startNewCompose(context, accountId, draftMailId)
        } else {
            startOldCompose(context, accountId)
        }
    }

    /**
     * Only an explicit COMPONENT_ENABLED_STATE_ENABLED selects the new screen; the default state
     * counts as disabled.
     */
    fun isNewComposeEnabled(context: Context): Boolean {
        val componentName = ComponentName(context, ComposeActivityCompose::class.java)
        val enabledStatus = context.packageManager.getComponentEnabledSetting(componentName)
        return PackageManager.COMPONENT_ENABLED_STATE_ENABLED == enabledStatus
    }

    /**
     * Always returns an intent, even when the account id matches no account.
     */
    private fun startNewCompose(context: Context, accountId: Long, draftMailId: Long): Intent {
        val intent = Intent(context, ComposeActivityCompose::class.java)
        intent.putExtra("account_id_key", accountId)
        intent.putExtra("draft_id_key", draftMailId)

        // Ids of 0 or below leave the action unset. For example, draftMailId 42 gives action
        // open_draft, while 0 opens a blank message.
        if (draftMailId > 0) {
            intent.action = "open_draft"
        }

        // Without an account id the default account from the preferences is used
        if (accountId == -100L) {
            val preferences = ComponentProvider.getApplicationComponent().preferences
            val defaultAccount = preferences.defaultAccount
            // The account id extra still holds -100 next to this key, and a missing default
            // account puts a null id here.
            intent.putExtra("default_account_id_key", defaultAccount?.id)
        }
        return intent
    }

    /**
     * Ignores the compose switch and always targets the new screen. It fills subject and body from
     * string resources and sets can_encrypt to false together with the share_public_key action.
     */
    fun createPublicKeyShareIntent(context: Context, accountId: Long): Intent {
        val intent = Intent(context, ComposeActivityCompose::class.java)
        intent.putExtra("account_id_key", accountId)
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            context.getString(R.string.pgp_share_public_key_subject)
        )
        intent.putExtra(
            Intent.EXTRA_TEXT,
            context.getString(R.string.pgp_share_public_key_text)
        )
        intent.putExtra("can_encrypt", false)
        intent.action = "share_public_key"
        return intent
    }

    /**
     * Resolves the account uid in one of two ways: the default account's uuid for -100, or a
     * ConversionHelper lookup for any other id.
     */
    private fun startOldCompose(context: Context, accountId: Long): Intent? {
        val accountUid: String? = if (accountId == -100L) {
            val preferences = ComponentProvider.getApplicationComponent().preferences
            val defaultAccount = preferences.defaultAccount
            defaultAccount?.uuid
        } else {
            ConversionHelper.getInstance().getAccountUid(accountId)
        }

        // isEmpty treats both null and an empty uid as missing, so the caller gets null and no
        // screen is started.
        if (!TextUtils.isEmpty(accountUid)) {
            val intent = Intent(context, MailComposeActivity::class.java)
            intent.putExtra("account", accountUid)
            return intent
        } else {
            Timber.e("Can't open Compose New Mail for a non existent account.")
            return null
        }
    }

    /**
     * Starts the activity directly, because reply intents are always built and never null.
     */
    fun startReplyMessage(activity: Activity, mailId: Long) {
        val intent = getReplyMessageIntent(activity, mailId)
        activity.startActivity(intent)
    }

    /**
     * fromNotification is written to FROM_NOTIFICATION on both paths and defaults to false.
     */
    fun getReplyMessageIntent(context: Context, mailId: Long, fromNotification: Boolean = false): Intent {
        return if (isNewComposeEnabled(context)) {
            createNewReplyMessageIntent(context, mailId, fromNotification)
        } else {
            createOldReplyMessageIntent(context, mailId, fromNotification)
        }
    }

    /**
     * Only the quoted mail id, the action and the notification flag are set; no account or
     * encryption extras are added.
     */
    private fun createNewReplyMessageIntent(context: Context, mailId: Long, fromNotification: Boolean): Intent {
        val intent = Intent(context, ComposeActivityCompose::class.java)
        intent.putExtra("quote_mail_id_key", mailId)
        intent.action = "reply"
        intent.putExtra("FROM_NOTIFICATION", fromNotification)
        return intent
    }

    /**
     * Reads the mail's account uid and pgpType by id. If no row is found, the intent has no
     * action, account or mail id and carries only FROM_NOTIFICATION.
     */
    private fun createOldReplyMessageIntent(context: Context, mailId: Long, fromNotification: Boolean): Intent {
        val intent = Intent(context, MailComposeActivity::class.java)
        var mailCursor: Cursor? = null
        try {
            val mailProviderClient = ComponentProvider.getApplicationComponent().mailProviderClient
            val projection = arrayOf("account_uid", "pgpType")
            mailCursor = mailProviderClient.getMailExtended(mailId, projection)
            if (mailCursor != null && mailCursor.moveToFirst()) {
                intent.action = "reply"
                val accountUid = mailCursor.getString(mailCursor.getColumnIndex("account_uid"))
                intent.putExtra("account", accountUid)
                intent.putExtra("mail_id", mailId)
                setEncryptedExtra(intent, mailCursor)
            }
        } finally {
            // Sits in finally, so the cursor is closed on every exit path, including when the
            // query or a column read throws.
            Io.closeQuietly(mailCursor)
        }
        intent.putExtra("FROM_NOTIFICATION", fromNotification)
        return intent
    }

    fun startReplyAllMessage(activity: Activity, mailId: Long) {
        val intent = getReplyAllMessageIntent(activity, mailId)
        activity.startActivity(intent)
    }

    /**
     * Uses the same compose switch as reply, but sets no notification flag on either path.
     */
    fun getReplyAllMessageIntent(context: Context, mailId: Long): Intent {
        return if (isNewComposeEnabled(context)) {
            createNewReplyAllIntent(context, mailId)
        } else {
            createOldReplyAllIntent(context, mailId)
        }
    }

    private fun createNewReplyAllIntent(context: Context, mailId: Long): Intent {
        val intent = Intent(context, ComposeActivityCompose::class.java)
        intent.putExtra("quote_mail_id_key", mailId)
        intent.action = "reply_all"
        return intent
    }

    /**
     * Mirrors the old reply builder with action reply_all. When no row matches, a bare intent
     * targeting the old screen is returned.
     */
    private fun createOldReplyAllIntent(context: Context, mailId: Long): Intent {
        val intent = Intent(context, MailComposeActivity::class.java)
        var mailCursor: Cursor? = null
        try {
            val mailProviderClient = ComponentProvider.getApplicationComponent().mailProviderClient
            val projection = arrayOf("account_uid", "pgpType")
            mailCursor = mailProviderClient.getMailExtended(mailId, projection)
            if (mailCursor != null && mailCursor.moveToFirst()) {
                intent.action = "reply_all"
                val accountUid = mailCursor.getString(mailCursor.getColumnIndex("account_uid"))
                intent.putExtra("account", accountUid)
                intent.putExtra("mail_id", mailId)
                setEncryptedExtra(intent, mailCursor)
            }
        } finally {
            Io.closeQuietly(mailCursor)
        }
        return intent
    }

    fun startForwardMessage(activity: Activity, mailId: Long) {
        activity.startActivity(getForwardMessageIntent(activity, mailId))
    }

    /**
     * Picks the new or old forward builder by the same component switch.
     */
    fun getForwardMessageIntent(activity: Context, mailId: Long): Intent {
        return if (isNewComposeEnabled(activity)) {
            createNewForwardMessageIntent(activity, mailId)
        } else {
            createOldForwardMessageIntent(activity, mailId)
        }
    }

    private fun createNewForwardMessageIntent(context: Context, mailId: Long): Intent {
        val intent = Intent(context, ComposeActivityCompose::class.java)
        intent.putExtra("quote_mail_id_key", mailId)
        intent.action = "forward"
        return intent
    }

    /**
     * Same cursor lookup as the other old builders, with action forward; with no matching row it
     * returns an intent carrying no extras.
     */
    private fun createOldForwardMessageIntent(context: Context, mailId: Long): Intent {
        val intent = Intent(context, MailComposeActivity::class.java)
        var mailCursor: Cursor? = null
        try {
            val mailProviderClient = ComponentProvider.getApplicationComponent().mailProviderClient
            val projection = arrayOf("account_uid", "pgpType")
            mailCursor = mailProviderClient.getMailExtended(mailId, projection)
            if (mailCursor != null && mailCursor.moveToFirst()) {
                intent.action = "forward"
                intent.putExtra(
                    "account",
                    mailCursor.getString(mailCursor.getColumnIndex("account_uid"))
                )
                intent.putExtra("mail_id", mailId)
                setEncryptedExtra(intent, mailCursor)
            }
        } finally {
            Io.closeQuietly(mailCursor)
        }
        return intent
    }

    /**
     * Expects the cursor to already sit on a row that holds the account_uid and pgpType columns.
     */
    protected fun setEncryptedExtra(intent: Intent, mailCursor: Cursor) {
        val accountUuId = mailCursor.getString(mailCursor.getColumnIndex("account_uid"))
        val accountId = ConversionHelper.getInstance().getAccountId(accountUuId)
        val component = ComponentProvider.getApplicationComponent()
        val accountProviderClient = component.accountProviderClient

        val encrypted = accountProviderClient.isAccountPGPEnabled(accountId)
        val pgpType = mailCursor.getString(mailCursor.getColumnIndex("pgpType"))
        // Both conditions must hold. For example, a PGP-enabled account with pgpType "pgp/mime"
        // gets is_encrypted, while the same account with a null pgpType gets no extra.
        if (encrypted && pgpType != null && (pgpType.contains("pgp/inline") || pgpType.contains("pgp/mime"))) {
            intent.putExtra("is_encrypted", true)
        }
    }
}
