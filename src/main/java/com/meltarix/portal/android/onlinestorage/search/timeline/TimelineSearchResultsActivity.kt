/*
 * Opens and runs a screen of timeline search results. The companion's startActivity packs search
 * parameters, a filter-dialog flag and a title into an Intent, and onCreate reads them back. On
 * first creation onCreate adds a search-mode TimelineFragment and a TimelineSearchFilterFragment
 * with the same parameters. The filter menu item finds that filter fragment by its tag, logs a
 * tracker event and toggles its visibility.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection

import javax.inject.Inject

class TimelineSearchResultsActivity : BaseActivity() {

    @Inject
    internal lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any tracker use, because the lateinit tracker throws if it is
        // read unset.
        ComponentProvider.getApplicationComponent().inject(this)

        setContentView(R.layout.cloud_activity_timeline_search_results)

        setupToolbar()

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setHomeActionContentDescription(R.string.close)
        }

        // A missing extra gives null, which both fragments receive.
        val searchParams: TimelineSearchParams? =
            if (intent.hasExtra(SEARCH_PARAMS_EXTRA)) {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>(SEARCH_PARAMS_EXTRA) as TimelineSearchParams
            } else {
                null
            }
        // Fragments are only added on first creation; afterwards they are restored by the fragment manager
        if (savedInstanceState == null) {
            // Defaults to false when absent, although startActivity always writes this extra and
            // defaults it to true.
            val showSearchParamsDialog = intent.getBooleanExtra(SHOW_SEARCH_PARAMS_DIALOG, false)

            supportFragmentManager.beginTransaction().run {
                add(
                    R.id.fragment_container,
                    TimelineFragment.newInstance(TimelineType.TIMELINE_SEARCH, searchParams),
                    "SearchFragment"
                )
                commit()
            }

            supportFragmentManager.beginTransaction().run {
                add(
                    R.id.dialog_container,
                    TimelineSearchFilterFragment.newInstance(searchParams, showSearchParamsDialog),
                    "TimelineSearchDialogFragment"
                )
                commit()
            }
        }

        // Runs on every creation, recreation included, because the intent survives; a missing
        // title extra leaves the title null.
        supportActionBar?.apply {
            title = intent.getStringExtra(TITLE_EXTRA)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This tag must match the one used when the filter fragment is added in onCreate.
        val dialogFragment = supportFragmentManager.findFragmentByTag("TimelineSearchDialogFragment")
        if (item.itemId == R.id.filter && dialogFragment != null && dialogFragment is TimelineSearchFilterFragment) {
            // Visibility is read before toggling, so a start event is logged when opening and an
            // end event when closing.
            if (!dialogFragment.isVisible) {
                tracker.callTracker(TrackerSection.TIMELINE_FILTER_START_CLICKED)
            } else {
                tracker.callTracker(TrackerSection.TIMELINE_FILTER_END_CLICKED)
            }
            dialogFragment.toggleVisibility()
            return true
        }
        // Other items, such as home, fall through to the base handling.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val SEARCH_PARAMS_EXTRA = "search_params"
        private const val SHOW_SEARCH_PARAMS_DIALOG = "show_search_params_dialog"
        private const val TITLE_EXTRA = "title"

        @JvmStatic
        fun startActivity(
            context: Context,
            searchParams: TimelineSearchParams? = null,
            showSearchParamsDialog: Boolean = true,
            title: String,
        ) {
            val intent = Intent(context, TimelineSearchResultsActivity::class.java)
            // Null parameters leave the extra absent, so onCreate's hasExtra check yields null.
            if (searchParams != null) {
                intent.putExtra(SEARCH_PARAMS_EXTRA, searchParams)
            }
            intent.putExtra(SHOW_SEARCH_PARAMS_DIALOG, showSearchParamsDialog)
            context.startActivity(intent.putExtra(TITLE_EXTRA, title))
        }
    }
}
