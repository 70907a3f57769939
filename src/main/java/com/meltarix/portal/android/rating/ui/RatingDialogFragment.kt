/*
 * Shows the rating dialog described by the RatingDialogData in its arguments and routes each
 * button to a store page, the UserVoice url or a plain dismissal. When the host context implements
 * RatingCallbackProvider, onAttach gets the callback and a RatingDialogStorage; otherwise both
 * stay null and every callback and storage call is skipped. onCreateDialog builds the AlertDialog
 * from the inflated layout and button handlers. onShow runs once the dialog is visible: it colours
 * and spaces the buttons and records the shown date. Each button first saves its own date, then
 * notifies the callback, then acts.
 */
package com.meltarix.portal.android.rating.ui

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.rating.R
import com.meltarix.portal.android.rating.backend.RatingDialogStorage
import timber.log.Timber

class RatingDialogFragment : DialogFragment(), DialogInterface.OnShowListener {

    /**
     * Converted lazily because resources need an attached fragment. For example, at density 2.0
     * the 16dp right margin becomes 32 px and the 4dp bottom margin becomes 8 px.
     */
    private val marginRight by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            MARGIN_RIGHT,
            resources.displayMetrics
        ).toInt()
    }

    private val marginBottom by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            MARGIN_BOTTOM,
            resources.displayMetrics
        ).toInt()
    }

    private var ratingCallback: RatingCallback? = null
    private var storage: RatingDialogStorage? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RatingCallbackProvider) {
            ratingCallback = context.getRatingCallback()
            storage = RatingDialogStorage(context)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both the arguments and the parcelable must be present, so a fragment not created through
        // RatingDialogBuilder.build fails here.
        val dataParcel = requireNotNull(arguments).getParcelable<RatingDialogData>(RatingDialogBuilder.KEY_DATA_PARCELABLE)!!

        val dialogView = createView(dataParcel)
        // The fragment's own cancel flag follows the data, while the AlertDialog builder below is
        // set not cancelable.
        isCancelable = dataParcel.cancelable

        val context: Context = context!!

        val builder = AlertDialog.Builder(context, dataParcel.theme)

        builder.setView(dialogView)
        builder.setCancelable(false)
        builder.setPositiveButton(dataParcel.positiveButtonString) { _, _ ->
            storage?.saveRateNowPressedDate()
            ratingCallback?.onRatingDialogPositiveButtonClicked()
            openPlayStore()
            dismiss()
        }
        builder.setNegativeButton(dataParcel.negativeButtonString) { _, _ ->
            storage?.saveFeedbackClickedDate()
            ratingCallback?.onRatingDialogNegativeButtonClicked()
            openUserVoice(dataParcel)
            dismiss()
        }
        builder.setNeutralButton(dataParcel.neutralButtonString) { _, _ ->
            storage?.saveDismissPressedDate()
            ratingCallback?.onRatingDialogNeutralButtonClicked()
            dismiss()
        }
        val dialog = builder.create()
        // Hides the window title because the title text is shown in the inflated layout instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setOnShowListener(this)
        return dialog
    }

    private fun createView(dataParcel: RatingDialogData): View {
        val context: Context = context!!
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.rating_dialog, null)
        setUpDialogText(dialogView, dataParcel)
        setUpIcon(dialogView, dataParcel)
        return dialogView
    }

    /**
     * An AlertDialog's buttons exist only after it is shown, so their styling happens here rather
     * than in onCreateDialog. Nothing is recorded when the fragment has no context.
     */
    override fun onShow(dialog: DialogInterface) {
        if (context != null) {
            if (dialog is AlertDialog) {
                val accentColorId = R.color.accentColor
                setUpButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), accentColorId)
                setUpButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), accentColorId)
                setUpButton(dialog.getButton(DialogInterface.BUTTON_NEUTRAL), R.color.neutralButtonTextcolor)
            }
            storage?.setLastDialogShownDate()
            ratingCallback?.onRatingDialogDisplayed()
        }
    }

    /**
     * Only cancelling, such as a back press while cancelable, reports onRatingDialogDismissed; the
     * neutral button reports its own callback instead.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        ratingCallback?.onRatingDialogDismissed()
    }

    private fun setUpButton(positiveButton: Button, @ColorRes textColorId: Int) {
        positiveButton.setTextColor(ContextCompat.getColor(positiveButton.context, textColorId))
        val layoutParams = positiveButton.layoutParams as ViewGroup.MarginLayoutParams
        // The top and left margins are zero; the right and bottom margins come from the lazily
        // converted dp values.
        layoutParams.setMargins(0, marginBottom, marginRight, 0)
    }

    private fun setUpDialogText(dialogView: View, dataParcel: RatingDialogData) {
        val title = dialogView.findViewById<TextView>(R.id.ratingDialogTitle)
        title.text = dataParcel.title
        val message = dialogView.findViewById<TextView>(R.id.ratingDialogMessage)
        message.text = dataParcel.message
    }

    private fun setUpIcon(dialogView: View, dataParcel: RatingDialogData) {
        val imageView = dialogView.findViewById<ImageView>(R.id.ratingDialogImageView)
        imageView.setImageResource(dataParcel.iconRes)
    }

    /**
     * Opens whatever app handles viewing the configured UserVoice url.
     */
    private fun openUserVoice(data: RatingDialogData) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(data.userVoiceUrl)
        startActivity(intent)
    }

    private fun openPlayStore() {
        val packageName = activity?.packageName

        try {
            // Tries the store app's market scheme first. If no activity handles it, the same
            // package id is opened as a web page.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            Timber.i(exception, "ActivityNotFound")
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
            startActivity(intent)
        }
    }

    companion object {

        val TAG: String = RatingDialogFragment::class.java.simpleName

        /**
         * Button margins in dp, converted to pixels by marginBottom and marginRight.
         */
        private const val MARGIN_BOTTOM = 4F
        private const val MARGIN_RIGHT = 16F
    }
}
