/*
 * Drives the contextual action bar shown while items of a resource list are selected. A selection
 * observer registered by initializeActionModeListener calls updateActionMode on every change. That
 * starts the mode, or invalidates the running one, when something is selected, and finishes it
 * otherwise. Starting or invalidating leads the framework to call onPrepareActionMode, which scans
 * the selection, sets each menu item's visibility against the Action switches and overrides the
 * status bar color until onDestroyActionMode restores it. Menu clicks go to Callback; a handled
 * click ends the mode, and destroying the mode clears the selection.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.selection.SelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.selectedCount

/**
 * rootResourceId is only compared with the trash alias to tell whether the listed folder is the
 * trash; callback receives clicks and lifecycle events, and action gates which menu items may
 * appear.
 */
@Suppress("MagicNumber", "TooManyFunctions")
class FilesActionMode<T : ResourceBasic>(
    private val activity: Activity?,
    private val selectionTracker: CloudSelectionTracker<T>,
    private val tracker: Tracker,

    private val rootResourceId: String? = null,
    private val callback: Callback,
    private val action: Action
) : ActionMode.Callback {

    /**
     * Non-null from startSupportActionMode until onDestroyActionMode, so startActionMode can tell
     * whether to create a new mode or just invalidate the running one.
     */
    private var currentActionMode: ActionMode? = null
    /**
     * Window color captured before the first override, with -1 meaning none captured yet, so
     * repeated prepare passes keep the original color instead of the overridden one.
     */
    @ColorInt
    private var defaultStatusBarColor = -1
    /**
     * Set true by startActionMode and false by finishActionMode, whatever the framework returned
     * for the mode.
     */
    var isInActionMode = false
        private set


    /**
     * Requires a non-null activity; the title starts at a count of one and startActionMode
     * replaces it with the real count through updateTitle.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        activity!!.menuInflater.inflate(R.menu.cloud_menu_action_mode, menu)
        mode.selectedCount(1, activity.resources)
        return true
    }

    /**
     * Runs on start and again after each invalidate, so the menu always reflects the current
     * selection.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        var oldMenu = menu
        fixStatusBarGoingBlackInActionModeAPI25(activity)
        val selectedResourceList = selectionTracker.selectedResources
        val selectedItemCount = selectedResourceList.size
        var atLeastOneTrashFolderSelected = false
        var atLeastOneVolumeSelected = false
        var currentFolderIsTrash = false
        var atLeastOneSharedResourceSelected = false
        // Flags are only ever raised inside the loop, so one matching resource is enough, e.g. a
        // file plus an alias container sets atLeastOneVolumeSelected.
        for (basic in selectedResourceList) {
            val resource = basic
            if (!atLeastOneVolumeSelected && ContainerHelper.isAliasContainer(resource.resourceType)) {
                atLeastOneVolumeSelected = true
            }
            if (!atLeastOneTrashFolderSelected && ResourceType.CONTAINER == resource.resourceType) {
                atLeastOneTrashFolderSelected = true
            }
            // The check does not depend on the item, but since it sits in the loop an empty
            // selection leaves currentFolderIsTrash false.
            if (rootResourceId == SmartDriveCommunicator.getAliases().trash) {
                currentFolderIsTrash = true
            }
            if (resource.toResource().isShared) {
                atLeastOneSharedResourceSelected = true
            }
        }
        prepareMenuItems(
            oldMenu,
            atLeastOneVolumeSelected,
            atLeastOneTrashFolderSelected,
            selectionTracker.hasSelection(),
            selectedItemCount,
            currentFolderIsTrash,
            atLeastOneSharedResourceSelected
        )

        return true
    }

    /**
     * Workaround against the status bar becoming black when the ActionMode gets started.
     * Overrides it with a color which does not suffer from this problem.
     */
    private fun fixStatusBarGoingBlackInActionModeAPI25(activity: Activity?) {
        if (activity != null) {
            if (defaultStatusBarColor == -1) {
                defaultStatusBarColor = activity.window.statusBarColor
            }

            val statusBarColor = ColorUtils.compositeColors(
                ContextCompat.getColor(activity, R.color.statusBarColor),
                ContextCompat.getColor(activity, R.color.cloud_toolbar_color)
            )
            activity.window.statusBarColor = statusBarColor
        }
    }

    private fun prepareMenuItems(
        menu: Menu,
        atLeastOneVolumeSelected: Boolean,
        atLeastOneTrashFolderSelected: Boolean,
        anyItemSelected: Boolean,
        selectedItemCount: Int,
        currentFolderIsTrash: Boolean,
        atLeastOneSharedResourceSelected: Boolean
    ) {
        // With two plain files selected, the first two flags are true and the next two false, so
        // copy, move, trash and download may show while rename, show in folder and the share items
        // stay hidden.
        val onlyNonTrashResourcesSelected = anyItemSelected && !atLeastOneVolumeSelected
        val isSingleNonVolumeSelected = anyItemSelected && !atLeastOneTrashFolderSelected
        val singleItemSelected = selectedItemCount == 1 && !atLeastOneVolumeSelected
        val singleMoveToolbarContentVisibility = selectedItemCount == 1

        // Permanent delete shows only inside the trash, while move to trash is hidden there.
        menu.findItem(R.id.action_delete).isVisible = currentFolderIsTrash
        menu.findItem(R.id.action_copy).isVisible = action.isCopyAndMoveEnabled && onlyNonTrashResourcesSelected
        menu.findItem(R.id.action_move).isVisible = action.isCopyAndMoveEnabled && onlyNonTrashResourcesSelected
        menu.findItem(R.id.action_move_to_trash).isVisible =
            action.isRenameAndDeleteEnabled && onlyNonTrashResourcesSelected && !currentFolderIsTrash
        menu.findItem(R.id.action_rename).isVisible =
            action.isRenameAndDeleteEnabled && shouldRenameActionBeVisible(anyItemSelected, singleItemSelected)
        menu.findItem(R.id.action_download).isVisible = shouldDownloadBeVisible(isSingleNonVolumeSelected)
        menu.findItem(R.id.action_show_in_folder).isVisible =
            action.isOpenInFolderOptionEnabled && singleMoveToolbarContentVisibility
        menu.findItem(R.id.action_select_all).isVisible =
            action.isSelectAllOptionEnabled && !selectionTracker.areAllItemsSelected()
        // Create and edit share are exclusive: which one shows depends on whether any selected
        // resource is already shared, and both need exactly one item outside the trash.
        menu.findItem(R.id.action_create_share).isVisible =
            action.isSharingEnabled &&
                singleMoveToolbarContentVisibility &&
                !atLeastOneSharedResourceSelected &&
                !currentFolderIsTrash
        menu.findItem(R.id.action_edit_share).isVisible =
            action.isSharingEnabled &&
                singleMoveToolbarContentVisibility && atLeastOneSharedResourceSelected && !currentFolderIsTrash

    }

    /**
     * A true result from the callback means the click was handled and ends the mode.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val callbackResult = callback.onMenuItemClick(item)
        if (callbackResult) {
            finishActionMode()
        }
        return callbackResult
    }

    interface Callback {
        fun onMenuItemClick(item: MenuItem): Boolean
        fun onSelectionChanged()
        fun onStartActionMode()
        fun onFinishActionMode(inActionMode: Boolean)
    }

    /**
     * Must be called before selection changes can start or end the mode; a restored selection only
     * notifies the callback and does not show the bar.
     */
    fun initializeActionModeListener() {
        selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<Resource>() {
            override fun onSelectionChanged() {
                updateActionMode()
                callback.onSelectionChanged()
            }

            override fun onSelectionRestored() {
                callback.onSelectionChanged()
            }
        })
    }

    /**
     * Requires the activity to be an AppCompatActivity; updateTitle runs after the mode exists so
     * the count replaces the initial one.
     */
    fun startActionMode() {
        if (currentActionMode == null) {
            currentActionMode = (activity as AppCompatActivity).startSupportActionMode(this)
        } else {
            currentActionMode!!.invalidate()
        }
        updateTitle()
        isInActionMode = true
        callback.onStartActionMode()
    }

    /**
     * The callback learns whether a mode was running before finish asks the framework to end it,
     * which leads to onDestroyActionMode.
     */
    fun finishActionMode() {
        callback.onFinishActionMode(currentActionMode != null)
        isInActionMode = false
        currentActionMode?.finish()
    }

    fun updateActionMode() {
        if (selectionTracker.hasSelection()) {
            startActionMode()
        } else {
            finishActionMode()
        }
    }

    /**
     * Does nothing without a running mode; the invalidate re-runs onPrepareActionMode so items
     * such as rename follow the new count.
     */
    private fun updateTitle() {
        if (currentActionMode != null) {
            val resourcesCount = selectionTracker.selectedResourcesCount
            currentActionMode!!.selectedCount(resourcesCount, activity?.resources)
            currentActionMode!!.invalidate()
        }
    }

    /**
     * Menu and title updates come from the selection observer, not from here.
     */
    fun selectAllItems() {
        selectionTracker.selectAll()
        tracker.callTracker(TrackerSection.ITEM_SELECT_ALL)
    }

    /**
     * Download needs both the option switch and a selection with no CONTAINER resource.
     */
    private fun shouldDownloadBeVisible(itemWithoutContainerSelected: Boolean): Boolean {
        return if (!action.isDownloadOptionEnabled) false else itemWithoutContainerSelected
    }

    private fun shouldRenameActionBeVisible(
        anyItemSelected: Boolean,
        oneNonSystemFolderSelected: Boolean
    ): Boolean {
        // Rename shows only for exactly one selected resource that is not an alias container.
        return anyItemSelected && oneNonSystemFolderSelected
    }

    /**
     * Runs however the mode ends, so closing the bar also drops the selection; nulling
     * currentActionMode lets the next start create a fresh mode.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        restoreStatusBarColorFixAPI25(activity)
        selectionTracker.clearSelection()
        currentActionMode = null
    }

    /**
     * Restore the default status bar color.
     */
    private fun restoreStatusBarColorFixAPI25(activity: Activity?) {
        // Resetting to -1 makes the next session capture the window color again.
        if (activity != null) {
            activity.window.statusBarColor = defaultStatusBarColor
            defaultStatusBarColor = -1
        }
    }

    interface Action {
        val isAllinOne: Boolean
        val isCopyAndMoveEnabled: Boolean
        val isRenameAndDeleteEnabled: Boolean
        val isSelectAllOptionEnabled: Boolean
        val isDownloadOptionEnabled: Boolean
        val isOpenInFolderOptionEnabled: Boolean
        val isSharingEnabled: Boolean
    }
}
