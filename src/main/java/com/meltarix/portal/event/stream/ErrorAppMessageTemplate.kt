/*
 * Builds one sentence from the template's resource ids using the given context's resources, so the
 * text follows that context's configuration. The count selects the plural form of both the subject
 * and the operation.
 */
package com.meltarix.portal.event.stream

import android.content.Context

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * An error message built from its parts: what was affected (e.g. "2 mails"), the operation (e.g.
 * "could not be moved"), the cause and what the user can do. The error text takes the subject and
 * the operation as its two arguments.
 */
data class ErrorAppMessageTemplate(
    val count: Int,
    @PluralsRes val subject: Int,
    @PluralsRes val operation: Int,
    @StringRes val error: Int,
    @StringRes val userAction: Int
) {
    fun format(context: Context): String {
        val resources = context.resources
        // The count also fills the subject's format argument; for example, count 2 gives "2
        // mails". The operation below only uses the count to pick its form.
        val subjectText = resources.getQuantityString(subject, count, count)
        val operationText = resources.getQuantityString(operation, count)
        // The user action follows the error sentence after a single space.
        return context.getString(error, subjectText, operationText) + " " + context.getString(userAction)
    }
}
