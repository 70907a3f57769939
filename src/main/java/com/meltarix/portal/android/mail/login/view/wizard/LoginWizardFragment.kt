/*
 * Wizard page fragment that renders a LoginWizardStep's texts into its layout. The step arrives
 * through newInstance and is kept only in a field, not in the arguments or saved state. A fragment
 * that the system recreates therefore has no step, and onViewCreated returns early, leaving the
 * layout's default texts.
 */
package com.meltarix.portal.android.mail.login.view.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.android.mail.login.R

/**
 * One page of the after-login wizard: shows the headline, subline and disclaimer of its
 * [LoginWizardStep]. The buttons belong to LoginWizardActivity.
 */
class LoginWizardFragment : Fragment() {

    /**
     * Steps are live objects of the modules (not parcelable); the pager's adapter hands one to each
     * page it creates.
     */
    private var loginWizardStep: LoginWizardStep? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_wizard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val step = loginWizardStep ?: return
        view.findViewById<TextView>(R.id.loginWizardHeadline).text = step.headline
        view.findViewById<TextView>(R.id.loginWizardSubline).text = step.subline
        view.findViewById<TextView>(R.id.loginWizardDisclaimer).apply {
            text = step.disclaimer
            // A blank disclaimer, including one made only of spaces, hides the view so it takes no
            // room.
            visibility = if (step.disclaimer.isBlank()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(loginWizardStep: LoginWizardStep): LoginWizardFragment =
            LoginWizardFragment().apply { this.loginWizardStep = loginWizardStep }
    }
}
