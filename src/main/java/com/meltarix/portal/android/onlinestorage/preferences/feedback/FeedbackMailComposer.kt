/*
 * Builds a feedback email from string resources and the current device, backup, crash reporter and
 * account state. compose is the only entry point. It nests a plain-text technical block inside a
 * localized body template, so each call reflects the state at that moment.
 */
package com.meltarix.portal.android.onlinestorage.preferences.feedback

import javax.inject.Inject

import android.content.Context
import android.os.Build

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.module.R

class FeedbackMailComposer @Inject constructor(
    val context: Context,
    val hostApi: HostApi,
    val autoUploadManager: AutoUploadManager,
    val accountManager: OnlineStorageAccountManager
) {

    /**
     * Subject and body format the same branded app name into their templates, so the two always
     * agree.
     */
    fun compose(): FeedbackMail {
        return FeedbackMail(
            toAddress = context.getString(R.string.cloud_feedback_email_address),
            subject = context.getString(
                R.string.cloud_feedback_email_subject,
                context.getString(R.string.cloud_app_name_branded)
            ),
            body = composeFeedbackBody()
        )
    }

    private fun composeFeedbackBody(): String {
        return context.getString(
            R.string.cloud_feedback_email_text,
            context.getString(R.string.cloud_app_name_branded),
            composeTechnicalData()
        )
    }

    /**
     * Puts one fact on each line, joined with newlines; the Backup line prints the flag as true or
     * false.
     */
    private fun composeTechnicalData(): String = "App: ${context.getString(R.string.cloud_app_name_branded)}" +
        " 5.10.0" +
        "\nDevice: ${Build.MANUFACTURER} ${Build.MODEL}" +
        "\nOS API: ${Build.VERSION.SDK_INT}" +
        "\nOS Locale: ${context.resources.configuration.locale}" +
        "\nBackup: ${autoUploadManager.isAutoUploadEnabled}" +
        "\nCrash reporter id: ${getCrashReporterIdEntry()}" +
        "\nAccounts: ${getAccountsEntry()}"

    /**
     * Joins login names with a comma and a space: accounts a and b give "a, b", and no accounts
     * give an empty string.
     */
    private fun getAccountsEntry(): String {
        val accountsEntry = StringBuffer()
        var spacer = ""
        for (account in accountManager.listOfAccounts) {
            accountsEntry.append(spacer).append(account.loginName)
            spacer = ", "
        }

        return accountsEntry.toString()
    }

    /**
     * Yields the id only when reporting is enabled, its settings may be shown and an id exists;
     * otherwise the line is left empty.
     */
    private fun getCrashReporterIdEntry(): String {
        val crashReporter = hostApi.crashReporter
        return if (crashReporter.isCrashReportingEnabled &&
            crashReporter.isAllowedToShowCrashReportingSettings &&
            crashReporter.crashReporterUserId != null
        ) {
            crashReporter.crashReporterUserId!!
        } else {
            ""
        }
    }
}
