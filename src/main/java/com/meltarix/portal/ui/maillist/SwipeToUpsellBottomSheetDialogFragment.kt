/*
 * A bottom sheet shows an upsell message and reports each user reaction to a listener, tagged with
 * an upsell type. newInstance stores that type's ordinal in the arguments, and onCreateView
 * restores it with UpsellType.fromInt. Creating the fragment another way makes requireArguments
 * throw. The listener is the parent fragment if it implements the interface, otherwise the
 * activity.
 */
package com.meltarix.portal.ui.maillist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltarix.portal.ui.maillist.view.ads.UpsellType
import de.web.mobile.android.mail.R

class SwipeToUpsellBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * This stays NONE until onCreateView reads the arguments.
     */
    private var upsellType: UpsellType = UpsellType.NONE

    /**
     * The lookup runs on first use, when the sheet is shown, clicked or cancelled, and its result
     * is cached. If neither the parent fragment nor the activity implements the interface, that
     * first use throws IllegalArgumentException.
     */
    private val callback: SwipeToUpsellBottomSheetDialogFragmentListener by lazy {
        fun Any?.toSwipeToUpsellBottomSheetDialogFragmentListener() : SwipeToUpsellBottomSheetDialogFragmentListener? =
            this as? SwipeToUpsellBottomSheetDialogFragmentListener

        parentFragment.toSwipeToUpsellBottomSheetDialogFragmentListener()
            ?: activity.toSwipeToUpsellBottomSheetDialogFragmentListener()
            ?: throw IllegalArgumentException("Parent of $this has to implement SwipeToUpsellBottomSheetDialogFragmentListener interface")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        upsellType = UpsellType.fromInt(requireArguments().getInt(KEY_UPSELL_TYPE))

        val view = layoutInflater.inflate(R.layout.bottom_sheet_swipe_to_upsell, container)
        val appName = getString(R.string.branded_app_name)
        view.findViewById<TextView>(R.id.bottomSheetSwipeToUpSellMessageTextView).text =
            getString(R.string.bottom_sheet_upsell_message_text, appName)

        // Both buttons dismiss before notifying the listener. Calling dismiss does not trigger
        // onCancel, so these paths do not also report a dismiss.
        view.findViewById<View>(R.id.bottomSheetSwipeToUpSellButton).setOnClickListener {
            dismiss()
            callback.onSwipeToUpsellBottomSheetAction(upsellType)
        }

        view.findViewById<View>(R.id.bottomSheetSwipeToUpSellCloseImageView).setOnClickListener {
            dismiss()
            callback.onSwipeToUpsellBottomSheetUserCancel(upsellType)
        }

        // The view is reported once the dialog is shown. The behavior is taken from the sheet
        // container holding the view. With the state expanded and skipCollapsed set, the sheet
        // opens fully and a downward swipe hides it instead of stopping at a collapsed height.
        dialog?.setOnShowListener {
            callback.onSwipeToUpsellBottomSheetView(upsellType)

            val bottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(view.parent as View)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.skipCollapsed = true
        }

        return view
    }

    /**
     * This runs on a back press or a touch outside the sheet, and the button paths never reach it.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback.onSwipeToUpsellBottomSheetDismiss(upsellType)
    }

    companion object {

        const val TAG = "SwipeToUpsellBottomSheetDialogFragment"
        private const val KEY_UPSELL_TYPE = "KEY_UPSELL_TYPE"

        @JvmStatic
        fun newInstance(upsellType: UpsellType): SwipeToUpsellBottomSheetDialogFragment {
            val fragment = SwipeToUpsellBottomSheetDialogFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_UPSELL_TYPE, upsellType.ordinal)
            fragment.arguments = bundle
            return fragment
        }
    }
}
