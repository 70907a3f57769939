/*
 * Describes a snackbar as plain data and resolves it only when it is shown. Callers chain the
 * infix Builder setters, call build(), and later ask the model for text, action label, click
 * listener and duration. Strings are resolved lazily against the Resources passed in, so the model
 * holds only resource ids or literal strings. The click action is an explicit listener if one was
 * set, otherwise a launcher for the stored intent.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import com.google.android.material.snackbar.Snackbar
import timber.log.Timber

class SnackbarModel private constructor(
        val view: View?,
        private val textInt: Int?,
        private val textStr: String?,
        private val actionLabelInt: Int?,
        private val actionLabelStr: String?,
        private val onClickListener: View.OnClickListener?,
        private val intent: Intent?,
        private val persistent: Boolean?) {

    fun getText(resources: Resources): String {
        // A literal string takes precedence over a resource id; if neither was set, the !! throws,
        // so every model needs one of the two text setters.
        return textStr ?: resources.getString(textInt!!)
    }

    fun getActionLabel(resources: Resources): String {
        // Android's default OK text is used only when both label forms are absent; otherwise the
        // string label wins over the resource id.
        return if (actionLabelInt == null && actionLabelStr == null) {
            // set default OK text
            resources.getString(android.R.string.ok)

        } else actionLabelStr ?: resources.getString(actionLabelInt!!)
    }

    fun getActionOnClickListener(context: Context): View.OnClickListener? {
        // An explicit listener overrides the intent; with neither set, null is returned and the
        // snackbar has no action.
        return if (onClickListener != null) {
            onClickListener
        } else if (intent != null) {
            View.OnClickListener {
                // A missing handling activity is logged as a warning rather than crashing the
                // click.
                try {
                    context.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    Timber.w(ex, "Intent in notification not found")
                }
            }
        } else {
            null
        }
    }

    /**
     * Only an explicit true gives an indefinite snackbar; null and false both give LENGTH_LONG.
     */
    val duration: Int
        get() = if (persistent == true) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG

    /**
     * Each setter returns the same builder, so calls chain, e.g. `Builder() view v text R.string.x
     * persistent true`.
     */
    data class Builder(
            var view: View? = null,
            var textInt: Int? = null,
            var textStr: String? = null,
            var actionLabelInt: Int? = null,
            var actionLabelStr: String? = null,
            var onClickListener: View.OnClickListener? = null,
            var intent: Intent? = null,
            var persistent: Boolean? = null) {

        infix fun view(view: View): Builder {
            this.view = view
            return this
        }

        infix fun text(textInt: Int): Builder {
            this.textInt = textInt
            return this
        }

        infix fun text(textStr: String): Builder {
            this.textStr = textStr
            return this
        }

        infix fun actionLabel(actionLabelStr: String): Builder {
            this.actionLabelStr = actionLabelStr
            return this
        }

        infix fun actionLabel(actionLabelInt: Int?): Builder {
            this.actionLabelInt = actionLabelInt
            return this
        }

        infix fun onClickListener(onClickListener: View.OnClickListener?): Builder {
            this.onClickListener = onClickListener
            return this
        }

        infix fun intent(intent: Intent): Builder {
            this.intent = intent
            return this
        }

        infix fun persistent(persistent: Boolean): Builder {
            this.persistent = persistent
            return this
        }

        /**
         * Captures the builder's current values; changing the builder afterwards does not alter
         * this model.
         */
        fun build(): SnackbarModel {
            return SnackbarModel(view, textInt, textStr, actionLabelInt, actionLabelStr, onClickListener, intent, persistent)
        }
    }
}
