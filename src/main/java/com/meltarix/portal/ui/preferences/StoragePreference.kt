/*
 * Renders the account's mail storage quota as a preference row with a total-space label, a
 * free-space label, a progress bar coloured by how full the mailbox is, and an optional upgrade
 * button. Views are captured on bind, so calculateStorage and showUpgradeOptions change nothing
 * visible until the row has been bound. The colour step also records a Status, which the listener
 * receives when the upgrade button is clicked or the upgrade options are shown. The listener is
 * also told once, on the first bind, that the row has loaded.
 */
package com.meltarix.portal.ui.preferences

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.meltarix.portal.core.restmail.MailAccountQuota
import com.meltarix.portal.util.FileSizeFormatter
import de.web.mobile.android.mail.R

class StoragePreference : Preference {

    private var totalSpaceLabel: TextView? = null
    private var spaceAvailableLabel: TextView? = null
    private var storageProgress: ProgressBar? = null
    private var upgradeGroup: View? = null
    private var listener: Listener? = null
    /**
     * Guards onUpgradePreferenceLoaded so that rebinding the row does not report the load again.
     */
    private var loaded = false

    /**
     * Stays GREEN until a quota has been drawn, so any listener call made before that reports
     * GREEN.
     */
    private var status = Status.GREEN

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.account_settings_storage_view
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutResource = R.layout.account_settings_storage_view
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        layoutResource = R.layout.account_settings_storage_view
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        layoutResource = R.layout.account_settings_storage_view
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        totalSpaceLabel = holder.findViewById(R.id.account_settings_storage_view_total_space) as TextView?
        spaceAvailableLabel = holder.findViewById(R.id.account_settings_storage_view_space_available) as TextView?
        storageProgress = holder.findViewById(R.id.account_settings_storage_view_progress) as ProgressBar?
        upgradeGroup = holder.findViewById(R.id.account_settings_storage_view_upgrade_group)
        val openUpgradeOptionsButton = holder.findViewById(
            R.id.account_settings_storage_view_upgrade_button
        )

        // The lambda reads status when the button is clicked, so it reflects the latest
        // calculateStorage call rather than the value at bind time.
        openUpgradeOptionsButton?.setOnClickListener {
            listener?.onUpgradeClicked(status)
        }

        if (!loaded) {
            listener?.onUpgradePreferenceLoaded(this)
            loaded = true
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun showUpgradeOptions(show: Boolean) {
        upgradeGroup?.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            listener?.onUpgradeOptionsShown(status)
        }
    }

    fun calculateStorage(quota: MailAccountQuota) {
        totalSpaceLabel?.text = context.getString(
            R.string.account_settings_storage_total_space,
            FileSizeFormatter.formatSize(quota.maxSize, true)
        )

        // For maxSize 1000 and currentSize 250, this label shows the formatted size of 750.
        spaceAvailableLabel?.text = context.getString(
            R.string.account_settings_storage_space_available,
            FileSizeFormatter.formatSize(quota.maxSize - quota.currentSize, true)
        )
        storageProgress?.setProgress(quota.getMailStorageFullPercentageFormatted().toInt())
        // If the progress bar is not bound, Kotlin skips the right side of this safe-call
        // assignment, so status is not updated either.
        storageProgress?.progressDrawable = getProgressDrawableByPercentage(
            quota.getMailStorageFullPercentageFormatted()
        )
    }

    /**
     * Maps the fill percentage to a colour and a Status: 90 or less is green, above 90 up to 97 is
     * yellow, and above 97 is red. For example, 95 fails the first check and stops at yellow, so
     * the order of the branches matters.
     */
    private fun getProgressDrawableByPercentage(percentage: Float): Drawable? {
        val drawableResource: Int

        when {
            percentage <= 90f -> {
                status = Status.GREEN
                drawableResource = R.drawable.storage_progressbar_green
            }
            percentage <= 97f -> {
                status = Status.YELLOW
                drawableResource = R.drawable.storage_progressbar_yellow
            }
            else -> {
                status = Status.RED
                drawableResource = R.drawable.storage_progressbar_red
            }
        }

        return ContextCompat.getDrawable(context, drawableResource)
    }

    interface Listener {
        fun onUpgradeClicked(status: Status)
        fun onUpgradeOptionsShown(status: Status)
        fun onUpgradePreferenceLoaded(preference: StoragePreference)
    }

    enum class Status {
        GREEN, YELLOW, RED
    }
}
