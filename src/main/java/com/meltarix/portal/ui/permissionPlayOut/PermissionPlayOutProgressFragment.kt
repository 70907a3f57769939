/*
 * Shows a blocking progress layout that PermissionPlayOutLogicFragment adds to and removes from
 * host_container under TAG, and tells callers through the injected helper whether back navigation
 * may leave it.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.meltarix.portal.injection.ComponentProvider
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * Fragment to indicate the blocking mode of the play out.
 */
class PermissionPlayOutProgressFragment : Fragment() {

    @Inject
    internal lateinit var permissionPlayOutHelper: PermissionPlayOutHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection here must happen before isLeavingByBackAllowed is called; calling it earlier
        // throws UninitializedPropertyAccessException because the helper is lateinit.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        val view = inflater.inflate(
            R.layout.fragment_permission_play_out_progress_dialog, container, false)
        return view
    }

    fun isLeavingByBackAllowed(): Boolean = permissionPlayOutHelper.isBackButtonAllowed()

    companion object {
        // The logic fragment looks this tag up both to avoid adding a second instance and to find
        // the current one for removal.
        const val TAG = "PermissionPlayOutProgressFragment"

        @JvmStatic
        fun newInstance(): PermissionPlayOutProgressFragment =
            PermissionPlayOutProgressFragment()
    }
}
