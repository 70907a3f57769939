/*
 * Hosts the search screen. onCreate injects dependencies, inflates the layout, resolves which
 * resource to search from the launching intent (falling back to the root alias), sets up the
 * toolbar and adds a SearchFragment only on first creation. onResume reports a page impression
 * each time the screen becomes visible, and both back and the toolbar home button finish the
 * activity. Callers should launch it through the companion's startActivity so the resource id sits
 * under the expected extra key.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import javax.inject.Inject

/**
 * This activity has a fragment which is responsible to search for different resources.
 */
class SearchActivity : AppCompatActivity() {

    @Inject
    internal lateinit var onlineStorageAccountManager: OnlineStorageAccountManager


    @Inject
    internal lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onResume, because trackActivityPi reads the lateinit tracker.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.cloud_activity_resourcebrowser)
        val resourceId = resourceIdFromBundle
        setupToolbar()
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate SearchFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container,
                    SearchFragment.newInstance(resourceId),
                    "SearchFragment").commit()
        }
    }


    override fun onResume() {
        super.onResume()
        trackActivityPi()
    }

    private fun trackActivityPi() {
        tracker.callTracker(TrackerSection.PI_SEARCH)
    }

    /**
     * With no extras or no key the root alias is used. A key present with a null value throws on
     * the non-null assertion.
     */
    private val resourceIdFromBundle: String
        get() {
            val intent = intent
            val bundle = intent.extras
            return if (bundle != null && bundle.containsKey(RESOURCE_ID_KEY)) {
                bundle.getString(RESOURCE_ID_KEY)!!
            } else SmartDriveCommunicator.getAliases().root
        }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionbar = supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setDisplayShowTitleEnabled(false)
            actionbar.setHomeButtonEnabled(true)
            actionbar.setHomeAsUpIndicator(null)
            actionbar.setHomeActionContentDescription(R.string.close)
        }
    }

    /**
     * Because super is not called, any fragment back stack is skipped and the activity closes at
     * once.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return false
    }

    companion object {
        private const val RESOURCE_ID_KEY = "RESOURCE_ID_KEY"

        fun startActivity(activity: Activity, resourceId: String) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra(RESOURCE_ID_KEY, resourceId)
            activity.startActivity(intent)
        }
    }
}
