/*
 * Acts as a coordinator with no view of its own: it asks its view model whether the permission
 * play out must be shown and reacts to the view model's events by adding or removing fragments in
 * the parent fragment manager's host_container. A check starts on every resume and on
 * accountChanged, but only while no fragment tagged PermissionPlayOutDialogFragment exists, so an
 * open dialog is not stacked a second time. A show-dialog event adds that dialog on the back
 * stack, and the progress events add or remove a blocking progress fragment. Injection in onCreate
 * must run before the view model is used.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.util.viewmodel.Event
import de.web.mobile.android.mail.R
import timber.log.Timber
import javax.inject.Inject

/**
 * Helper Fragment to check the necessity to show permission play out.
 */
class PermissionPlayOutLogicFragment : Fragment() {

    /**
     * Set by the application component in onCreate; because it is lateinit, reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: PermissionPlayOutLogicViewModelFactory

    private lateinit var viewModel: PermissionPlayOutLogicViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before ViewModelProvider below, which reads viewModelFactory.
        ComponentProvider.getApplicationComponent().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            PermissionPlayOutLogicViewModel::class.java
        )

        // With this fragment as lifecycle owner, events arrive only while it is at least started;
        // an event whose contentIfNotHandled yields null causes nothing.
        viewModel.showPPPDialogEvent.observe(this, Observer<Event<PPPDialogInfoWrapper>> { pppDialogInfoWrapperEvent ->
            val pppDialogInfoWrapper = pppDialogInfoWrapperEvent?.contentIfNotHandled
            if (pppDialogInfoWrapper != null) {
                initPermissionPlayOutWebView(pppDialogInfoWrapper)
            }
        })

        viewModel.showProgressEvent.observe(this, Observer<Event<Any>> { event ->
            if (event?.contentIfNotHandled != null) {
                Timber.d("showProgressEvent triggered")
                showPPPForceModeBlockingProgress()
            }
        })

        viewModel.hideProgressEvent.observe(this, Observer<Event<Any>> { event ->
            if (event?.contentIfNotHandled != null) {
                Timber.d("hideProgressEvent triggered")
                hidePPPForceModeBlockingProgress()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This literal must equal the tag set in initPermissionPlayOutWebView, the simpleName of
        // PermissionPlayOutDialogFragment; otherwise resuming while the dialog is open would start
        // another check.
        if (parentFragmentManager.findFragmentByTag(
                "PermissionPlayOutDialogFragment") == null) {
            viewModel.checkPermissionPlayOut()
        }
    }

    /**
     * Same guard as onResume, for callers that switch accounts while this fragment stays resumed.
     */
    fun accountChanged() {
        if (parentFragmentManager.findFragmentByTag(
                "PermissionPlayOutDialogFragment") == null) {
            viewModel.checkPermissionPlayOut()
        }
    }

    private fun showPPPForceModeBlockingProgress() {
        // parentFragmentManager throws IllegalStateException when this fragment has no manager, so
        // an unattached fragment returns early instead.
        if (!isAdded) {
            return
        }

        // A null activity compares unequal to false, so a detached host is skipped just like a
        // finishing one.
        if (activity?.isFinishing == false) {
            // The tag lookup keeps repeated show events from stacking several progress fragments.
            if (parentFragmentManager.findFragmentByTag(
                    PermissionPlayOutProgressFragment.TAG) == null) {
                Timber.d("Show PermissionPlayOutProgressFragment")
                val fragmentTransaction = parentFragmentManager.beginTransaction()
                fragmentTransaction.add(
                    R.id.host_container,
                    PermissionPlayOutProgressFragment.newInstance(),
                    PermissionPlayOutProgressFragment.TAG
                )
                fragmentTransaction.commit()
            }
        }
    }

    private fun hidePPPForceModeBlockingProgress() {
        if (!isAdded) {
            return
        }

        val permissionPlayOutProgressFragment = parentFragmentManager.findFragmentByTag(
            PermissionPlayOutProgressFragment.TAG)

        if (activity?.isFinishing == false && permissionPlayOutProgressFragment != null) {
            Timber.d("Hide PermissionPlayOutProgressFragment")
            // commitAllowingStateLoss lets the removal run even after the host has saved its
            // state, at the cost that the removal may be missing after a restore.
            parentFragmentManager
                .beginTransaction()
                .remove(permissionPlayOutProgressFragment)
                .commitAllowingStateLoss()
        }
    }

    private fun initPermissionPlayOutWebView(pppDialogInfoWrapper: PPPDialogInfoWrapper) {
        Timber.d("showPPPDialogEvent triggered: %s", pppDialogInfoWrapper)
        if (!isAdded) {
            return
        }

        if (activity?.isFinishing == false &&
            parentFragmentManager.findFragmentByTag(
                PermissionPlayOutDialogFragment::class.java.simpleName
            ) == null) {
            Timber.d("init WebView with settings: %s", pppDialogInfoWrapper.pppSettings)
            val transaction = parentFragmentManager.beginTransaction()
            // The back stack entry lets back navigation remove the dialog; its name equals the tag
            // that onResume and accountChanged look for.
            transaction.addToBackStack("PermissionPlayOutDialogFragment")
            transaction.add(
                R.id.host_container,
                PermissionPlayOutDialogFragment.newInstance(
                    pppDialogInfoWrapper.pppSettings,
                    pppDialogInfoWrapper.accountId,
                    pppDialogInfoWrapper.accountUuid
                ),
                PermissionPlayOutDialogFragment::class.java.simpleName
            )
            transaction.commit()
        }
    }

    companion object {
         const val TAG = "PermissionPlayOutLogicFragment"

        @JvmStatic
        fun newInstance(accountId: Long): PermissionPlayOutLogicFragment {
            val fragment = PermissionPlayOutLogicFragment()
            val args = Bundle()
            args.putLong(KEY_ARGUMENT_ACCOUNT_ID, accountId)
            fragment.arguments = args
            // A retained instance is kept across configuration changes of the host activity rather
            // than recreated.
            fragment.retainInstance = true
            return fragment
        }
    }
}

private const val KEY_ARGUMENT_ACCOUNT_ID = "accountId"
