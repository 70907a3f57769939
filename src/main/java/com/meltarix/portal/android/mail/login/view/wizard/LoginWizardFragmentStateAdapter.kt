/*
 * Feeds the wizard steps into a ViewPager2 as pages, one LoginWizardFragment per step, in list
 * order.
 */
package com.meltarix.portal.android.mail.login.view.wizard

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep

class LoginWizardFragmentStateAdapter(
    fragmentActivity: FragmentActivity,
    private val businessLogicScreens: List<LoginWizardStep>
) :
    FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = businessLogicScreens.size

    /**
     * position is used directly as a list index, so it must be below the size that getItemCount
     * reports.
     */
    override fun createFragment(position: Int): LoginWizardFragment = LoginWizardFragment.newInstance(businessLogicScreens[position])
}
