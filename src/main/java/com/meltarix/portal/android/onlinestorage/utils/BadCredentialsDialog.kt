/*
 * Shows a login-failed alert for one account and error type, and its positive button reports that
 * account to the host as token-expired. newInstance stores the account id and error type in the
 * fragment arguments, and onCreateDialog reads them back to build the dialog. Dependency injection
 * happens inside onCreateDialog, so the injected fields can only be used after the dialog has been
 * created.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import javax.inject.Inject

class BadCredentialsDialog : DialogFragment() {

    @Inject
    lateinit var onlineStorageAccountManager: OnlineStorageAccountManager
    @Inject
    lateinit var hostApi: HostApi

    companion object {
        const val KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID"
        const val KEY_ERROR_CODE = "KEY_ERROR_CODE"
        /**
         * Same value as the literal ExceptionHelper looks up, so an already added dialog blocks a
         * second one.
         */
        const val TAG = "BadCredentialsAlertDialog"

        @JvmStatic
        fun newInstance(accountId: AccountId, errorCode: ErrorType): BadCredentialsDialog {
            val dialogFragment = BadCredentialsDialog()
            val bundle = Bundle()
            bundle.putParcelable(KEY_ACCOUNT_ID, accountId)
            bundle.putSerializable(KEY_ERROR_CODE, errorCode)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run before any button click, since the click handler reads both lateinit fields.
        ComponentProvider.getApplicationComponent().inject(this)

        val accountId: AccountId? = arguments?.getParcelable(KEY_ACCOUNT_ID)
        // The non-null cast throws if the arguments lack an error type, so the dialog must be
        // built through newInstance.
        val errorCode = arguments?.getSerializable(KEY_ERROR_CODE) as ErrorType

        val builder = AlertDialog.Builder(requireContext(),
                R.style.Cloud_Theme_Android_Material_AlertDialog)
        builder.setTitle(R.string.alert_title_login_failed)
        builder.setMessage(ErrorMessageHelper.getErrorMessage(errorCode))

        builder.setPositiveButton(R.string.cloud_txt_login) { _, _ ->
            accountId?.let {
                onClickPositiveButton(accountId, errorCode)
            }
        }
        return builder.create()
    }

    private fun onClickPositiveButton(accountId: AccountId, errorCode: ErrorType) {
        // An account the manager no longer returns yields nothing; otherwise the host gets the
        // error type as its enum ordinal.
        onlineStorageAccountManager.getAccount(accountId)?.let {
            hostApi.moduleAccountEvents.onTokenExpired(requireActivity(),
                    it.toHostAccount(),
                    errorCode.ordinal)
        }
    }
}
