/*
 * Turns failures into user feedback: snackbars with optional settings or account-info actions, or
 * a login prompt for bad credentials. handleException splits a throwable into interruptions that
 * are only logged, SmartDriveExceptions routed by type through showErrorMsg, and anything else
 * shown as a generic snackbar. Every snackbar goes through one CloudSnackbar, so a new message
 * replaces the one before it.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.common.base.Throwables
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import timber.log.Timber
import java.io.InterruptedIOException
import javax.inject.Inject

class ExceptionHelper @Inject constructor(private val cloudSnackbar: CloudSnackbar,
                      private val onlineStorageAccountManager: OnlineStorageAccountManager,
                      private val hostApi: HostApi) {

    /**
     * persisted affects only the generic snackbar branch, and fragmentManager matters only for bad
     * credentials; a null exception does nothing.
     */
    @JvmOverloads
    fun handleException(activity: Activity, rootView: View,
                        exception: Throwable?, fragmentManager: FragmentManager? = null, persisted:Boolean = false) {
        exception?.let {
            // Only the last branch uses this, and there the exception is never a
            // SmartDriveException, so it always resolves to the UNKNOWN message.
            val messageResId = getErrorMessageFromException(it)
            // The root cause is checked before the type, so an interruption wrapped in a
            // SmartDriveException is logged and not shown.
            if (Throwables.getRootCause(it) is InterruptedIOException) {
                Timber.w(it, "Request interrupted")

            } else if (it is SmartDriveException) {
                showErrorMsg(activity, rootView, it.type, fragmentManager)

            } else {
                val builder = SnackbarModel.Builder().view(rootView).text(messageResId)
                cloudSnackbar.show(builder.persistent(persisted).build())
            }
        }
    }

    /**
     * The account id default is read from the selected account at each call.
     */
    @JvmOverloads
    fun showErrorMsg(activity: Activity,
                     rootView: View,
                     errorCode: ErrorType,
                     fragmentManager: FragmentManager? = null,
                     accountId: AccountId? = onlineStorageAccountManager.selectedAccountId) {

        // Example: GENERAL_BAD_CREDENTIALS with a null fragmentManager shows nothing, while any
        // type not listed gets a plain snackbar with its mapped message.
        when (errorCode) {
            ErrorType.GENERAL_ROAMING_NOT_ALLOWED -> showRoamingNotAllowedErrorMessage(rootView)
            ErrorType.GENERAL_BAD_CREDENTIALS -> {
                fragmentManager?.let {
                    showBadCredentialErrorMessage(activity, errorCode, accountId, fragmentManager)
                }
            }
            // The action opens the account info screen instead of Wi-Fi settings.
            ErrorType.NETWORK_RESPONSE_INSUFFICIENT_STORAGE -> showInsuficentStorageErrorMessage(activity, rootView, errorCode)
            ErrorType.GENERAL_NETWORK_CONNECTION_ERROR -> showNetworkConnectionErrorMessage(rootView, errorCode)
            else -> {
                val builder = SnackbarModel.Builder().view(rootView).text(ErrorMessageHelper.getErrorMessage(errorCode))
                cloudSnackbar.show(builder.build())
            }
        }
    }

    /**
     * Offers a Wi-Fi settings action alongside the mapped connection-error text.
     */
    private fun showNetworkConnectionErrorMessage(rootView: View, errorCode: ErrorType) {
        val builder = SnackbarModel.Builder().view(rootView).
                text(ErrorMessageHelper.getErrorMessage(errorCode)).
                intent(NetworkUtils.getWifiSettingsIntent()).actionLabel(R.string.cloud_settings_title)
        cloudSnackbar.show(builder.build())
    }

    private fun showInsuficentStorageErrorMessage(activity: Activity, rootView: View, errorCode: ErrorType) {
        val intentToOpenStorageInfoActivity = Intent(activity, AccountInfoActivity::class.java)
        val builder = SnackbarModel.Builder().view(rootView)
                .text(ErrorMessageHelper.getErrorMessage(errorCode))
                .intent(intentToOpenStorageInfoActivity)
                .actionLabel(R.string.cloud_settings_title)
                .persistent(false)
        cloudSnackbar.show(builder.build())
    }

    /**
     * Same Wi-Fi settings action as for connection errors, but with a fixed roaming text instead
     * of the mapped message.
     */
    private fun showRoamingNotAllowedErrorMessage(rootView: View) {
        val builder = SnackbarModel.Builder().view(rootView).
                text(R.string.cloud_dialog_roaming_text).
                intent(NetworkUtils.getWifiSettingsIntent()).actionLabel(R.string.cloud_settings_title)
        cloudSnackbar.show(builder.build())
    }

    private fun getErrorMessageFromException(exception: Throwable): Int {
        return if (exception is SmartDriveException) {
            ErrorMessageHelper.getErrorMessage(exception.type)
        } else {
            ErrorMessageHelper.getErrorMessage(ErrorType.UNKNOWN)
        }
    }

    private fun showBadCredentialErrorMessage(
            activity: Activity,
            errorMessage: ErrorType,
            accountId: AccountId?,
            manager: FragmentManager
    ) {
        // In the all-in-one host with the cloud tab showing, the host handles re-login directly
        // and no dialog appears; an unknown account yields nothing.
        if (hostApi.isAllInOne && HostHelper.isCloudTabSelected(activity)) {
            onlineStorageAccountManager.getAccount(accountId)?.let {
                hostApi.moduleAccountEvents.onTokenExpired(activity, it.toHostAccount(), errorMessage.ordinal)
            }
        } else if (manager.findFragmentByTag("BadCredentialsAlertDialog") == null) {
            accountId?.let {
                val dialog: DialogFragment = BadCredentialsDialog.newInstance(accountId, errorMessage)
                dialog.show(manager, "BadCredentialsAlertDialog")
            }
        }
    }

    /**
     * Hides whatever snackbar this helper's CloudSnackbar last showed.
     */
    fun dismissSnackbar() {
        cloudSnackbar.dismiss()
    }
}
