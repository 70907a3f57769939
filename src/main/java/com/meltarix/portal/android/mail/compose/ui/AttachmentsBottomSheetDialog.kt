/*
 * Shows a bottom sheet with options to attach from the phone, the gallery or the cloud. Each
 * option calls the hosting activity, which must implement AttachmentsBottomSheetDialogListener,
 * and then dismisses the sheet. newInstance stores the PGP flag in the fragment arguments, and
 * onCreateView reads it back from there. The cloud option is shown only for smart drive capable
 * accounts with PGP off, and its label depends on the account brand. Once the dialog is shown, the
 * sheet opens fully expanded and skips the collapsed state.
 */
package com.meltarix.portal.android.mail.compose.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meltarix.portal.android.mail.compose.ComposeModule.AccountBrand
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.mailutils.resolveAttributeRes

/**
 * The [AttachmentsBottomSheetDialog] shows a dialog where you can attach files
 * from the phone, from the gallery or from the cloud.
 */
@SuppressLint("InflateParams")
class AttachmentsBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without arguments, or without the key, PGP counts as off.
        val isPgpEnabled = arguments?.getBoolean(EXTRA_IS_PGP_ENABLED) ?: false

        // If the activity does not implement the listener, creating the view fails with an
        // IllegalArgumentException.
        val listener = activity as? AttachmentsBottomSheetDialogListener ?: throw IllegalArgumentException(
            "The activity of this view must implement AttachmentsViewListener"
        )

        val view: View = layoutInflater.inflate(R.layout.compose_bottom_sheet_attachment, null)

        view.findViewById<TextView>(R.id.attachFromPhoneTextView).setOnClickListener {
            listener.onAttachFromPhoneClick()
            dismiss()
        }

        view.findViewById<TextView>(R.id.attachFromGalleryTextView).setOnClickListener {
            listener.onAttachFromGalleryClick()
            dismiss()
        }

        // the cloud option is shown only for smart drive capable accounts without PGP
        val composeAccount = listener.getComposeModulePlugin().getComposeAccount(listener.accountId)
        view.findViewById<TextView>(R.id.attachFromCloudTextView).apply {
            if (composeAccount.isSmartDriveCapable && !isPgpEnabled) {
                visibility = View.VISIBLE
                // This lookup throws for brands other than GMX and WEB_DE, so it must stay inside
                // the capability check.
                val smartDriveBrandAttrRes = getSmartDriveBrandAttrRes(composeAccount.accountBrand)
                setText(resolveAttributeRes(context, smartDriveBrandAttrRes))
            } else {
                visibility = View.GONE
            }
            // The listener is set even when the option is GONE; a GONE view cannot be tapped.
            setOnClickListener {
                listener.onAttachFromCloudClick()
                dismiss()
            }
        }

        // The behavior is looked up in the show listener because view.parent, the sheet container,
        // is only set once the dialog has attached the view.
        dialog?.setOnShowListener {
            val bottomSheet =
                BottomSheetBehavior.from(view.parent as View)
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, dragging the sheet down dismisses it instead of stopping at the
            // peek height.
            bottomSheet.skipCollapsed = true
        }
        return view
    }

    @AttrRes
    private fun getSmartDriveBrandAttrRes(accountBrand: AccountBrand) = when (accountBrand) {
        AccountBrand.GMX_COM, AccountBrand.GMX_NET -> R.attr.composeAttachmentAttachmentFromGmxCloudStringRes
        AccountBrand.WEB_DE -> R.attr.composeAttachmentAttachmentFromWebDeCloudStringRes
        else -> throw IllegalArgumentException("$accountBrand is not isSmartDriveCapable")
    }

    companion object {
        const val TAG = "AttachmentsBottomSheetDialog"

        private const val EXTRA_IS_PGP_ENABLED = "isPgpEnabled"

        /**
         * Keeping the flag in the arguments lets it survive when the system recreates the
         * fragment.
         */
        fun newInstance(isPgpEnabled: Boolean = false) = AttachmentsBottomSheetDialog().apply {
            arguments = Bundle().also { it.putBoolean(EXTRA_IS_PGP_ENABLED, isPgpEnabled) }
        }
    }
}
