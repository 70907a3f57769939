/*
 * Hosts the help and feedback screen. It inflates a layout that holds a fragment container and
 * sets the title according to whether the host is all-in-one. It enables the up arrow and adds
 * HelpAndFeedbackFragment only on first creation.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import android.os.Bundle

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R

class HelpAndFeedbackActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_help_and_feedback)

        ComponentProvider.getApplicationComponent().apply {
            setTitle(getString(getTitleRes(hostApi.isAllInOne())))
        }

        setupToolbar()
        // The !! throws if no support action bar is attached at this point, so this must stay
        // after setupToolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            val fragment = HelpAndFeedbackFragment.newInstance()
            // Runs only on first creation; after a configuration change the manager restores the
            // existing fragment.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }

    companion object {
        /**
         * Static so Java code can pick the same title: true gives the help drawer string, false
         * the FAQ help-and-feedback string.
         */
        @JvmStatic
        fun getTitleRes(isAllInOne: Boolean): Int {
            return if (isAllInOne) R.string.cloud_drawer_menu_help else R.string.cloud_faq_help_and_feedback
        }
    }
}
