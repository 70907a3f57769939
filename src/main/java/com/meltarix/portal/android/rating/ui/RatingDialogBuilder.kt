/*
 * Collects the text, icon, theme and cancel flag for a rating dialog through chained setters, each
 * returning the same builder, and turns them into a RatingDialogFragment. build first asks the
 * optional external constraints and then the storage whether the dialog may be shown. Only if both
 * agree does it check the icon and UserVoice url, pack every setting into a RatingDialogData and
 * put it in the fragment's arguments under KEY_DATA_PARCELABLE. The fragment reads the data back
 * under that same key, so setters only take effect when called before build.
 */
package com.meltarix.portal.android.rating.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.meltarix.portal.android.rating.R
import com.meltarix.portal.android.rating.backend.RatingDialogStorage

/**
 * storage defaults to one created from the same context, so without this argument the show
 * decision comes from that context's stored dates.
 */
class RatingDialogBuilder constructor(
    context: Context,
    appName: String,
    private val userVoiceUrl: String,
    private val storage: RatingDialogStorage = RatingDialogStorage(context)
) {

    private val resources = context.resources
    /**
     * Passed unchanged to AlertDialog.Builder as the theme; it stays 0 unless setTheme replaces
     * it.
     */
    private var theme: Int = 0
    /**
     * The default texts are resolved once, at construction, with appName filled into the library's
     * string resources.
     */
    private var titleString = resources.getString(R.string.default_title, appName)
    private var messageString = resources.getString(R.string.default_message, appName)
    /**
     * -1 marks that no icon was set; checkRequiredParameters throws unless setIconRes supplies a
     * value above -1.
     */
    private var iconDrawableRes = -1
    private var positiveButtonString = resources.getString(R.string.default_rating_dialog_positive)
    private var negativeButtonString = resources.getString(R.string.default_rating_dialog_negative)
    private var neutralButtonString = resources.getString(R.string.default_rating_dialog_neutral)
    private var cancelable = true

    private var externalConstraints: RatingDialogConstraints? = null

    fun setTheme(theme: Int): RatingDialogBuilder {
        this.theme = theme
        return this
    }

    fun setTitle(titleString: String): RatingDialogBuilder {
        this.titleString = titleString
        return this
    }

    /**
     * The resource is resolved immediately with this builder's resources and passed to the String
     * overload, so both overloads store plain text.
     */
    @Suppress("unused")
    fun setTitle(@StringRes titleStringRes: Int): RatingDialogBuilder {
        setTitle(resources.getString(titleStringRes))
        return this
    }

    @Suppress("unused")
    fun setMessage(messageString: String): RatingDialogBuilder {
        this.messageString = messageString
        return this
    }

    @Suppress("unused")
    fun setMessage(@StringRes messageStringRes: Int): RatingDialogBuilder {
        setMessage(resources.getString(messageStringRes))
        return this
    }

    fun setIconRes(@DrawableRes iconDrawableRes: Int): RatingDialogBuilder {
        this.iconDrawableRes = iconDrawableRes
        return this
    }

    fun setPositiveButtonText(positiveButtonString: String): RatingDialogBuilder {
        this.positiveButtonString = positiveButtonString
        return this
    }

    @Suppress("unused")
    fun setPositiveButtonText(@StringRes positiveButtonStringRes: Int): RatingDialogBuilder {
        setPositiveButtonText(resources.getString(positiveButtonStringRes))
        return this
    }

    fun setNegativeButtonText(negativeButtonString: String): RatingDialogBuilder {
        this.negativeButtonString = negativeButtonString
        return this
    }

    @Suppress("unused")
    fun setNegativeButtonText(@StringRes negativeButtonStringRes: Int): RatingDialogBuilder {
        setNegativeButtonText(resources.getString(negativeButtonStringRes))
        return this
    }

    fun setNeutralButtonText(neutralButtonString: String): RatingDialogBuilder {
        this.neutralButtonString = neutralButtonString
        return this
    }

    @Suppress("unused")
    fun setNeutralButtonText(@StringRes neutralButtonStringRes: Int): RatingDialogBuilder {
        setNeutralButtonText(resources.getString(neutralButtonStringRes))
        return this
    }

    @Suppress("unused")
    fun setCancelable(cancelable: Boolean): RatingDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    /**
     * Optional host-side check; without it only the storage decides whether the dialog is shown.
     */
    fun setRatingDialogConstraints(constraints: RatingDialogConstraints): RatingDialogBuilder {
        this.externalConstraints = constraints
        return this
    }

    /**
     * Returns null when the dialog should not be shown. When it should be shown but the icon or
     * url is missing, checkRequiredParameters throws IllegalArgumentException. While the
     * constraints are unmet, missing parameters are never checked.
     */
    fun build(): RatingDialogFragment? {
        var dialogFragment: RatingDialogFragment? = null
        if (constraintsSatisfied()) {
            dialogFragment = RatingDialogFragment()
            checkRequiredParameters()
            dialogFragment.arguments = createBundle()
        }
        return dialogFragment
    }

    private fun checkRequiredParameters() {
        // The icon is checked first, so with iconDrawableRes at -1 the icon message is thrown even
        // if the url is also blank. A url made only of spaces counts as blank.
        if (iconDrawableRes > -1) {
            if (userVoiceUrl.isBlank()) {
                throw IllegalArgumentException("A UserVoice url for the Rating Dialog is mandatory")
            }
        } else {
            throw IllegalArgumentException("A DrawableRes for the Rating Dialog is mandatory")
        }
    }

    private fun constraintsSatisfied(): Boolean {
        // A missing external constraint counts as satisfied. Because && short-circuits,
        // storage.shouldShow() is not called when the host constraint fails.
        val extern = externalConstraints?.dialogHostConstraintsSatisfied() ?: true
        return extern && storage.shouldShow()
    }

    private fun createBundle(): Bundle {
        // Capacity for the single entry stored below.
        val bundle = Bundle(1)
        bundle.putParcelable(KEY_DATA_PARCELABLE, createRatingDialogData())
        return bundle
    }

    private fun createRatingDialogData(): RatingDialogData {
        return RatingDialogData(
            theme,
            titleString,
            messageString,
            iconDrawableRes,
            positiveButtonString,
            negativeButtonString,
            neutralButtonString,
            userVoiceUrl,
            cancelable
        )
    }

    companion object {

        /**
         * Shared with RatingDialogFragment.onCreateDialog, which reads the parcelable back from
         * the arguments under this key.
         */
        const val KEY_DATA_PARCELABLE = "KEY_DATA_PARCELABLE"
    }
}
