/*
 * Hosts the folder list of one account. List rows report clicks through the adapter callback, and
 * dialogs report back through the interfaces this activity implements; both end in calls on the
 * view model. The view model's live data drives the list, the empty view, the title, the sorting
 * state and error toasts. A drag starts only when a row asks for it through the callback, and the
 * new order is saved when the drag ends. Back first walks up the folder levels and closes the
 * screen only at the top level.
 */
package com.meltarix.portal.ui.foldermanagement

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.EmptyView
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem
import com.meltarix.portal.ui.foldermanagement.view.DisableSyncAlertDialogFragment
import com.meltarix.portal.ui.foldermanagement.view.EditFolderNameFragment
import com.meltarix.portal.ui.foldermanagement.view.FolderManagementAdapterCallback
import com.meltarix.portal.ui.foldermanagement.view.FolderManagementListAdapter
import com.meltarix.portal.ui.foldermanagement.viewmodel.FolderManagementViewModel
import com.meltarix.portal.ui.foldermanagement.viewmodel.FolderManagementViewModelFactory
import com.meltarix.portal.ui.maillist.data.EmptyViewData
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * Lets the user manage the folders of one account: create, rename and delete own folders, open
 * subfolders, reorder by dragging or sort by name, choose when trash and spam are emptied, and
 * choose which folders are synced. Extras: "FolderManagementActivity.accountId" and, to change a
 * folder's expiry time at once, "FolderManagementActivity.editFolderId".
 */
class FolderManagementActivity : AppCompatActivity(),
    EditFolderNameFragment.EditFolderNameCallback,
    ConfirmDeleteFolderDialogFragment.ConfirmDeleteCallback,
    ExpireTimeSelected {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var folderManagementViewModelFactory: FolderManagementViewModelFactory

    /**
     * Created in onCreate and read by the adapter callback and the drag callback, so neither may
     * fire before onCreate has set it.
     */
    private lateinit var viewModel: FolderManagementViewModel
    private lateinit var adapter: FolderManagementListAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var emptyView: EmptyView
    /**
     * Id of the folder whose expiry dialog should open when the first folder list arrives. It is
     * reset to NO_FOLDER after that one attempt, so later list updates do not reopen the dialog.
     */
    private var editFolderId: Long = NO_FOLDER

    private val adapterCallback = object : FolderManagementAdapterCallback {
        override fun itemClicked(folder: FolderManagementFolderItem) {
            // Only folders with subfolders open a new level; a click on a leaf folder does
            // nothing.
            if (folder.subfolderCount > 0) {
                viewModel.showFolderLevel(folder.id)
            }
        }

        override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
            // While alphabetical sorting is on, no drag is started. A value that is not yet set
            // counts as off, so dragging is allowed then.
            if (viewModel.alphabeticalSortingLiveData.value != true) {
                itemTouchHelper.startDrag(viewHolder)
            }
        }

        override fun alphabeticSortingClicked(isChecked: Boolean) {
            viewModel.setAlphabeticalSorting(isChecked)
        }

        override fun deleteClicked(folder: FolderManagementFolderItem) {
            // Deleting goes through a confirmation dialog; the actual delete arrives later through
            // deleteFolder.
            ConfirmDeleteFolderDialogFragment.newInstance(folder.id, folder.name, true, false)
                .show(supportFragmentManager, ConfirmDeleteFolderDialogFragment.TAG)
        }

        override fun renameClicked(folder: FolderManagementFolderItem) {
            // The dialog gets the folder's parent and the folder's own id. The add button passes
            // NO_FOLDER as the folder id instead.
            EditFolderNameFragment.newInstance(packageName, getString(R.string.folder_management_rename_title), folder.parenFolderId, folder.id)
                .show(supportFragmentManager, EditFolderNameFragment.TAG)
        }

        override fun expireDaysChangeClicked(folder: FolderManagementFolderItem) {
            showExpireTimeDialog(folder)
        }

        override fun syncClicked(folder: FolderManagementFolderItem, sync: Boolean) {
            // Turning sync on happens at once. Turning it off first shows a warning dialog, which
            // gets the account and folder ids it needs to act on its own.
            if (sync) {
                viewModel.changeSync(folder.id, true)
            } else {
                DisableSyncAlertDialogFragment.newInstance(viewModel.accountId, folder.id, this@FolderManagementActivity)
                    .show(supportFragmentManager, DisableSyncAlertDialogFragment.TAG)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before anything reads the tracker or the view model factory below.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.folder_management_activity)
        val toolbar: Toolbar = findViewById(R.id.folder_management_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.folder_management_title)

        emptyView = findViewById(R.id.folder_management_empty_view)
        emptyView.setEmptyViewData(EmptyViewData.forFolderManagement(), true)
        val recyclerView: RecyclerView = findViewById(R.id.folder_management_recycler_view)
        adapter = FolderManagementListAdapter(adapterCallback)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Attaching the helper here gives the adapter callback's startDrag a helper to hand the
        // row to.
        itemTouchHelper = ItemTouchHelper(DragCallback())
        itemTouchHelper.attachToRecyclerView(recyclerView)

        findViewById<FloatingActionButton>(R.id.folder_management_add_button).setOnClickListener {
            // A new folder is created on the level being shown: under the current parent, or at
            // the top level (NO_FOLDER) when no parent is set. NO_FOLDER as the last argument
            // means no existing folder is being renamed.
            EditFolderNameFragment.newInstance(packageName, getString(R.string.folder_management_create_title),
                viewModel.parentFolderLiveData.value?.id ?: NO_FOLDER, NO_FOLDER)
                .show(supportFragmentManager, EditFolderNameFragment.TAG)
        }

        // The view model survives a configuration change, so after recreation the same instance
        // returns with its account and shown level.
        viewModel = ViewModelProvider(this, folderManagementViewModelFactory).get(FolderManagementViewModel::class.java)
        // The edit extra is honoured only on first creation. After recreation it is ignored, so a
        // rotation does not reopen the expiry dialog.
        editFolderId = if (savedInstanceState == null) intent.getLongExtra(EDIT_FOLDER_ID_KEY, NO_FOLDER) else NO_FOLDER
        // editFolderId is assigned before the observers are registered, so the first list they
        // receive can already open the expiry dialog.
        observeViewModel()
        if (savedInstanceState == null) {
            // Only on first creation, because after recreation the view model already holds the
            // account and its folders. A missing extra gives -1, which the view model then uses as
            // the account id.
            viewModel.setAccountId(intent.getLongExtra(ACCOUNT_ID_KEY, NO_FOLDER))
        }
    }

    private fun observeViewModel() {
        viewModel.foldersLiveData.observe(this, Observer { (folders, isRootLevel) ->
            adapter.setNewFolderList(folders, isRootLevel)
            emptyView.visibility = if (folders.isEmpty()) View.VISIBLE else View.GONE
            // The expiry dialog opens only if the requested folder is on the first level
            // delivered. Either way the request is cleared, so it is never tried again.
            if (editFolderId != NO_FOLDER) {
                folders.firstOrNull { it.id == editFolderId }?.let { showExpireTimeDialog(it) }
                editFolderId = NO_FOLDER
            }
        })
        viewModel.parentFolderLiveData.observe(this, Observer { parent ->
            title = parent?.name ?: getString(R.string.folder_management_title)
        })
        viewModel.alphabeticalSortingLiveData.observe(this, Observer { adapter.setAlphabeticSorting(it) })
        // The value is a string resource id, so the resource-id overload of makeText is used.
        viewModel.errorLiveData.observe(this, Observer { Toast.makeText(this, it, Toast.LENGTH_LONG).show() })
    }

    private fun showExpireTimeDialog(folder: FolderManagementFolderItem) {
        ChangeFolderExpireTimeDialogFragment.newInstance(folder.id, folder.name, folder.expireDays)
            .show(supportFragmentManager, ChangeFolderExpireTimeDialogFragment.TAG)
    }

    /**
     * These dialog callbacks only hand the input to the view model, which runs the operation and
     * reloads the shown level.
     */
    override fun createFolder(folderName: String) {
        viewModel.createFolder(folderName)
    }

    override fun renameFolder(folderId: Long, newFolderName: String) {
        viewModel.renameFolder(folderId, newFolderName)
    }

    override fun deleteFolder(folderId: Long) {
        viewModel.deleteFolder(folderId)
    }

    override fun selectedExpireTimeForFolder(expireDays: Int, folderId: Long) {
        viewModel.changeExpireTime(expireDays, folderId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like back, so it also walks up the folder levels before
        // it closes the screen.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // navigateUp returns false only at the top level, and only then does the activity close.
        if (!viewModel.navigateUp()) {
            super.onBackPressed()
        }
    }

    /**
     * Moves a dragged folder row step by step and keeps the new order when the row is dropped.
     */
    private inner class DragCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        /**
         * A long press never starts a drag. Rows start one through the adapter callback, which
         * also checks the sorting state.
         */
        override fun isLongPressDragEnabled(): Boolean = false

        /**
         * Only rows of view type 1 get drag directions; every other row reports 0 and cannot be
         * picked up.
         */
        override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (adapter.getItemViewType(viewHolder.adapterPosition) == 1) super.getDragDirs(recyclerView, viewHolder) else 0

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // A folder row is never moved onto a row of another view type, so it cannot pass the
            // rows that cannot be dragged.
            if (adapter.getItemViewType(target.adapterPosition) != 1) {
                return false
            }
            // onMove runs for each step of the drag and the adapter's list is changed as it goes,
            // so clearView later reads the final order.
            adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        /**
         * The swipe directions passed to the constructor are 0, so no swipe reaches this.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Runs when the drag ends, even if the row went back to its old place. The adapter's
            // list is filtered to folder items because it also holds other rows, and the whole
            // level's order is then saved.
            viewModel.saveFolderPositions(adapter.getFolderList().filterIsInstance<FolderManagementFolderItem>())
        }
    }

    private companion object {
        const val ACCOUNT_ID_KEY = "FolderManagementActivity.accountId"
        const val EDIT_FOLDER_ID_KEY = "FolderManagementActivity.editFolderId"
        /**
         * Stands for "no folder" in extras and dialogs, and is also the fallback when the account
         * id extra is missing.
         */
        const val NO_FOLDER = -1L
    }
}
