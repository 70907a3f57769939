/*
 * Drives the contextual action bar shown while mails are selected in the list. It inflates the
 * spam or regular menu, forwards item clicks to MailListActionMode and shows the selected count as
 * the title. When the mode ends, it clears the selection, closes the mode and notifies the owner.
 * With status bar treatment on, the bar is recoloured while the mode is shown and set to
 * transparent afterwards.
 */
package com.meltarix.portal.ui.maillist

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import com.meltarix.portal.ui.maillist.view.MailListActionMode
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface
import de.web.mobile.android.mail.R

class MailListActionModeCallback(
    private val activity: Activity,
    private val mailSelector: MailSelectorInterface,
    private val mailListActionMode: MailListActionMode,
    private val callback: MailListActionModeCallback.OnActionModeClosed,
    private val enableStatusBarTreatment: Boolean,
    private val isSpamFolder: Boolean
) : ActionMode.Callback {

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return mailListActionMode.onActionItemClicked(mode, item)
    }

    /**
     * A null mode leaves the menu empty, but true is still returned so the mode starts.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        if (mode != null) {
            if (isSpamFolder) {
                mode.menuInflater.inflate(R.menu.message_list_actions_spam, menu)
            } else {
                mode.menuInflater.inflate(R.menu.message_list_actions, menu)
            }
        }
        return true
    }

    /**
     * Runs on every invalidate, so the title is recomputed from the current selection count each
     * time.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        if (enableStatusBarTreatment) {
            val window = activity.window
            window.statusBarColor = ContextCompat.getColor(activity, R.color.statusBarColor)
        }

        if (mode != null) {
            mode.title = toolbarString
            mode.subtitle = null
        }

        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        if (enableStatusBarTreatment) {
            val window = this.activity.window
            val statusBarColor = ContextCompat.getColor(activity, android.R.color.transparent)
            window.statusBarColor = statusBarColor
        }

        // The selection is cleared before the owner is notified, so no mails are selected when
        // onActionModeClosed runs.
        mailSelector.setAllSelected(false)

        mailListActionMode.closeActionModeIfOpen(false)

        callback.onActionModeClosed()
    }

    /**
     * The count both picks the plural form and fills the format argument; for example, 1 selects
     * the singular form and shows "1".
     */
    private val toolbarString: String
        get() {
            val amountOfMailsSelected = mailSelector.getSelectedCount()
            return activity.resources.getQuantityString(
                R.plurals.message_list_action_mode_title, amountOfMailsSelected, amountOfMailsSelected
            )
        }

    interface OnActionModeClosed {
        fun onActionModeClosed()
    }
}
