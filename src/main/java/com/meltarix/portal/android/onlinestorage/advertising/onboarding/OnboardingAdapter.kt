/*
 * Supplies the onboarding pager with one page fragment for each of three fixed models. Each model
 * pairs a step image with its text resource.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * With this behavior, only the currently shown page fragment reaches the resumed state, and the
 * others stay started.
 */
class OnboardingAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pageModels: List<OnboardingPageModel> =
        listOf(
            OnboardingPageModel(
                R.drawable.cloud_onboarding_step01,
                R.string.cloud_onboarding_page1
            ),
            OnboardingPageModel(
                R.drawable.cloud_onboarding_step02,
                R.string.cloud_onboarding_page2
            ),
            OnboardingPageModel(
                R.drawable.cloud_onboarding_step03,
                R.string.cloud_onboarding_page3
            )
        )

    /**
     * position runs from 0 to getCount minus one, so with three models it is 0, 1 or 2.
     */
    override fun getItem(position: Int): Fragment = OnboardingPage.getInstance(
        pageModels[position])

    override fun getCount(): Int = pageModels.size
}
