/*
 * Hosts the timeline search screen. A static helper starts it from any context; onCreate inflates
 * the layout, sets up the toolbar with an up button and a title, and adds the suggestions
 * fragment.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.module.R
import kotlin.jvm.JvmStatic

class TimelineSearchActivity : BaseActivity() {
    companion object {

        /**
         * JvmStatic lets Java callers invoke startActivity as a static method.
         */
        @JvmStatic
        public fun startActivity(context: Context) {
            val intent = Intent(context, TimelineSearchActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_timeline_search)
        setupToolbar()

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            // The up button is described to accessibility services with the close string.
            setHomeActionContentDescription(R.string.close)
        }

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and a second add would stack a copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, TimelineSearchSuggestionsFragment.newInstance(), "TimelineSearchSuggestionsFragment")
                .commit()
        }
    }
}
