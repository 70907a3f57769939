/*
 * Turns share data into user-facing strings, taking localized text from Android resources through
 * the injected Context. Labels that depend on expiry ask ShareExpirityDecider whether a timestamp
 * counts as everlasting or expired. Any date they show is formatted by one shared formatter, so
 * every label renders dates the same way.
 */
package com.meltarix.portal.android.onlinestorage.shares

import android.content.Context

import com.meltarix.portal.android.onlinestorage.module.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class ShareLabelsProvider @Inject constructor(
        private val context: Context,
        private val shareExpirity: ShareExpirityDecider
) {

    /**
     * The pattern is day.month.four-digit year; the locale is read once, when this provider is
     * built, and this same instance formats every date.
     */
    private val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    /**
     * Branch order decides overlaps: the unknown marker is checked first, and a time the decider
     * reports as both everlasting and expired reads as never expiring.
     */
    fun getShareExpirationFullText(expirationTimeInMillis: Long): String = when {
        // 1 marks an unknown expiration time
        expirationTimeInMillis == 1L -> UNKNOWN_EXPIRATION_LABEL
        shareExpirity.isEverlasting(expirationTimeInMillis) -> context.getString(R.string.cloud_sharing_never_expires)
        shareExpirity.isExpired(expirationTimeInMillis) -> context.getString(R.string.cloud_sharing_expired_on, getShareExpirationDateText(expirationTimeInMillis))
        else -> context.getString(R.string.cloud_sharing_expires_on, getShareExpirationDateText(expirationTimeInMillis))
    }

    fun getShareExpirationDateText(time: Long): String =
            simpleDateFormat.format(Date(time))

    fun getSharePermissionText(isWritable: Boolean): String =
            if (isWritable) context.getString(R.string.cloud_sharing_permission_writable)
            else context.getString(R.string.cloud_sharing_permission_readonly)

    fun getShareStatusText(isExpired: Boolean): String =
            if (isExpired) context.getString(R.string.cloud_sharing_label_is_expired)
            else context.getString(R.string.cloud_sharing_label_is_active)

    /**
     * Unlike the full text, there is no expired branch, so any non-everlasting time, past or
     * future, gets the same date label.
     */
    fun getExternalShareExpirationDateText(time: Long): String =
            if (shareExpirity.isEverlasting(time)) {
                context.getString(R.string.cloud_external_share_expiration_unlimited)
            } else {
                context.getString(R.string.cloud_external_share_expiration_date, getShareExpirationDateText(time))
            }

    fun getExternalSharePermissionText(isWritable: Boolean): String =
            if (isWritable) context.getString(R.string.cloud_external_share_writable) else ""

    companion object {
        const val UNKNOWN_EXPIRATION_LABEL = ""
    }
}
