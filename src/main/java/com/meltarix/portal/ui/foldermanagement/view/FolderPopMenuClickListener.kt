/*
 * Builds and shows a folder's overflow menu when the anchor icon is tapped, and reports the chosen
 * entry. onClick inflates the menu only for folders flagged with the overflow action, removes
 * entries whose action the folder lacks, titles the sync entry by the folder's current state and
 * shows the menu anchored to the icon. Because this object registers itself as the menu callback,
 * selections arrive in onMenuItemSelected and are forwarded to the adapter callbacks; with null
 * callbacks a known entry is still consumed but nothing happens.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper

import com.meltarix.portal.ui.foldermanagement.data.FolderManagementAction
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem

import de.web.mobile.android.mail.R

/**
 * MenuBuilder, SupportMenuInflater and MenuPopupHelper are restricted appcompat APIs, so the lint
 * warning is suppressed.
 */
@SuppressLint("RestrictedApi")
internal class FolderPopMenuClickListener(
    private val context: Context,
    private val anchor: ImageView,
    private val folder: FolderManagementFolderItem,
    private val callbacks: FolderManagementAdapterCallback?
) : View.OnClickListener, MenuBuilder.Callback {
    override fun onClick(v: View?) {
        val popup = MenuBuilder(context)
        popup.setCallback(this)
        val inflater = SupportMenuInflater(context)
        if (folder.availableActions.contains(FolderManagementAction.HAS_OVERFLOW_MENU)) {
            inflater.inflate(R.menu.foldermanagement_popup_menu, popup)
        }
        if (!folder.availableActions.contains(FolderManagementAction.DELETE)) {
            popup.removeItem(R.id.folder_management_delete)
        }
        if (!folder.availableActions.contains(FolderManagementAction.RENAME)) {
            popup.removeItem(R.id.folder_management_rename)
        }
        if (!folder.availableActions.contains(FolderManagementAction.CHANGE_EXPIRE_DAYS)) {
            popup.removeItem(R.id.folder_management_change_expire_days)
        }
        if (folder.availableActions.contains(FolderManagementAction.CHANGE_SYNC)) {
            // The title names the toggle: a synced folder shows the disable text, an unsynced one
            // the enable text.
            popup.findItem(R.id.folder_management_sync).title = getTextForSyncToggle(folder.isSynced)
        } else {
            popup.removeItem(R.id.folder_management_sync)
        }
        val menuHelper = MenuPopupHelper(context, popup, anchor)
        menuHelper.setForceShowIcon(true)
        menuHelper.show()
    }

    private fun getTextForSyncToggle(synced: Boolean): CharSequence {
        return if (synced) {
            context.getText(R.string.folder_management_menu_disable_sync)
        } else {
            context.getText(R.string.folder_management_menu_enable_sync)
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val result = when (item.itemId) {
            R.id.folder_management_delete -> {
                callbacks?.deleteClicked(folder)
                true
            }
            R.id.folder_management_rename -> {
                callbacks?.renameClicked(folder)
                true
            }
            R.id.folder_management_change_expire_days -> {
                callbacks?.expireDaysChangeClicked(folder)
                true
            }
            R.id.folder_management_sync -> {
                // Passes the requested new state, the inverse of the current one.
                callbacks?.syncClicked(folder, !folder.isSynced)
                true
            }
            else -> {
                // Unknown items return false, leaving the selection unhandled.
                false
            }
        }
        return result
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        // Do nothing.
    }
}
