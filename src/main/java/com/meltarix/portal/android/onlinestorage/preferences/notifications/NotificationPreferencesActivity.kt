/*
 * Hosts the notification preferences screen. start launches it, and onCreate inflates the
 * container layout and places a new NotificationPreferencesFragment under its TAG. onPostCreate
 * shows the action bar's up arrow, and onOptionsItemSelected turns a tap on it into back
 * navigation. Force updates go to ForceUpdateFragment.
 */
package com.meltarix.portal.android.onlinestorage.preferences.notifications

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.FragmentTransaction

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment
import com.meltarix.portal.android.onlinestorage.module.R

class NotificationPreferencesActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, NotificationPreferencesActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_preference)

        setTitle(R.string.cloud_preferences_notifications)
        val fragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // This runs on every onCreate, including after recreation, so a restored fragment with the
        // same tag is swapped for a fresh instance.
        transaction.replace(R.id.preference_activity_fragment_container, NotificationPreferencesFragment.newInstance(), NotificationPreferencesFragment.TAG)
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onPostCreate reports android.R.id.home; it is handled as back
        // and the event is consumed.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun doForceUpdate() {
        ForceUpdateFragment.doUpdate(supportFragmentManager, true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The !! throws if the activity's theme gives no action bar.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }
}
