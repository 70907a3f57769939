package com.meltarix.portal.android.onlinestorage.transfer.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.module.R
import kotlin.jvm.JvmOverloads

class DownloadQueueActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cloud_activity_download_queue)
        setupToolbar()

        // Each onCreate, including recreation, replaces whatever fragment was restored in the
        // container with a new instance that gets no saved state.
        val fm = supportFragmentManager
        fm.beginTransaction()
                .replace(R.id.fragment_container, DownloadQueueFragment.newInstance(),
                        "DownloadQueueFragment")
                .commit()
    }

    override fun setupToolbar() {
        super.setupToolbar()

        // The !! assumes super.setupToolbar installed a support action bar; otherwise this throws.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(getString(R.string.cloud_menu_transfers_downloads))

        maybeSetCloseButton()
    }

    private fun maybeSetCloseButton() {
        if (isHomeButtonClose) {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.cloud_ic_action_close_branded)
        }
    }

    /**
     * False when the intent has no extras, lacks the key, or stores false.
     */
    private val isHomeButtonClose: Boolean
        get() {
            val intent: Intent = intent
            val extras = intent.extras
            return (extras != null && extras.containsKey(SHOW_CLOSE_BUTTON)
                    && extras.getBoolean(SHOW_CLOSE_BUTTON))
        }

    companion object {

        private val SHOW_CLOSE_BUTTON = "SHOW_CLOSE_BUTTON"

        @JvmOverloads
        fun startActivity(activity: Activity, showCloseButton: Boolean = false) {
            activity.startActivity(newInstance(activity, showCloseButton))
        }

        @JvmOverloads
        fun newInstance(contex: Context, showCloseButton: Boolean = false): Intent {
            val intent = Intent(contex, DownloadQueueActivity::class.java)
            intent.putExtra(SHOW_CLOSE_BUTTON, showCloseButton)
            return intent
        }
    }
}
