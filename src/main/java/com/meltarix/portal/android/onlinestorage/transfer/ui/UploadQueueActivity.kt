/*
 * Hosts the upload queue screen: onCreate inflates the layout, configures the action bar, then
 * places a new UploadQueueFragment into the fragment container under its tag. Callers build the
 * launching Intent through the companion, which always writes a boolean extra, and setupToolbar
 * reads that extra back to decide whether the up indicator is replaced by a close icon.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.module.R

import javax.inject.Inject

class UploadQueueActivity : BaseActivity() {

    @Inject
    lateinit var hostApi: HostApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_upload_queue)

        setupToolbar()

        // Runs on every onCreate, including recreation; replace removes whatever fragment already
        // sits in the container, so only one queue fragment is attached there.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            UploadQueueFragment.newInstance(),
            UploadQueueFragment.TAG
        ).commit()
    }

    override fun setupToolbar() {
        super.setupToolbar()

        // The non-null assertions throw if no action bar has been set up by the time this runs.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = this.getString(R.string.cloud_menu_transfers_uploads)
        maybeSetCloseButton()
    }

    private fun maybeSetCloseButton() {
        if (isHomeButtonClose) {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.cloud_ic_action_close_branded)
        }
    }

    /**
     * True only when the extras exist and hold true under the key; a missing bundle or missing key
     * gives false, which keeps the default up arrow.
     */
    private val isHomeButtonClose: Boolean
        get() {
            val extras = intent.extras
            return (
                extras != null && extras.containsKey(SHOW_CLOSE_BUTTON) &&
                    extras.getBoolean(SHOW_CLOSE_BUTTON)
                )
        }

    companion object {

        private const val SHOW_CLOSE_BUTTON = "SHOW_CLOSE_BUTTON"
        fun startActivity(activity: Activity) {
            activity.startActivity(newInstance(activity))
        }

        fun startActivity(activity: Activity, showCloseButton: Boolean) {
            activity.startActivity(newInstance(activity, showCloseButton))
        }

        /**
         * The annotation gives Java callers a one-argument overload that passes false for the
         * close button.
         */
        @JvmOverloads
        fun newInstance(
            contex: Context,
            showCloseButton: Boolean = false
        ): Intent {
            val intent = Intent(contex, UploadQueueActivity::class.java)
            intent.putExtra(SHOW_CLOSE_BUTTON, showCloseButton)
            return intent
        }
    }
}
