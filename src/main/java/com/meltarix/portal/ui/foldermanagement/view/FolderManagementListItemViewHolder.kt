/*
 * Binds one folder entry to a list row and routes the row's gestures to the adapter callback. bind
 * stores the folder before the helpers, the drag listener and onClick read it, so it must run
 * before any click. Subtitle lines are shown or collapsed from the folder's data, and the overflow
 * icon gets a popup listener for the bound folder. A press on the drag handle starts a drag of
 * this holder, and a tap on the row reports the folder.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.lib.util.DeviceUtils
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementAction
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem

import de.web.mobile.android.mail.R

internal class FolderManagementListItemViewHolder(item: View, private val callback: FolderManagementAdapterCallback) :
    RecyclerView.ViewHolder(item), View.OnClickListener {
    /**
     * Set only in bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var folder: FolderManagementFolderItem

    private val popupMenu: ImageView = item.findViewById(R.id.folder_management_popup_menu)
    private val folderIcon: ImageView = item.findViewById(R.id.imgFolder)

    private val dragHandle: View = item.findViewById(R.id.folder_management_drag_handle)
    private val textViews: FolderManagementItemFolderTextView = item.findViewById(R.id.folder_text_view)

    fun bind(folder: FolderManagementFolderItem) {
        this.folder = folder
        folderIcon.setImageResource(folder.resourceId)
        setExpireDaysVisibility()
        setSubfolderVisibility()
        setSyncIconVisibility()
        setOverflowVisibility()
        textViews.setFolderNameText(folder.name)
        // Removes any click listener on the handle, so that only the touch listener below acts on
        // it.
        dragHandle.setOnClickListener(null)

        dragHandle.setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        callback.startDrag(this@FolderManagementListItemViewHolder)
                    }
                    // Returning false leaves the event unconsumed, so the handle's own touch
                    // handling still runs after the drag is requested.
                    return false
                }
            })
        itemView.setOnClickListener(this)
    }

    private fun setSubfolderVisibility() {
        if (folder.subfolderCount > 0) {
            textViews.setSubfolderVisibility(View.VISIBLE)
            val context = textViews.context
            val subfolder = context.getString(R.string.folder_management_item_subtitle_subfolder, folder.subfolderCount.toString())
            textViews.setSubfolderText(subfolder.toString())
        } else {
            textViews.setSubfolderVisibility(View.GONE)
        }
    }

    private fun setOverflowVisibility() {
        // A new listener is built on each bind so it captures the folder bound now, not one left
        // over from a recycled row.
        if (folder.availableActions.contains(FolderManagementAction.HAS_OVERFLOW_MENU)) {
            popupMenu.visibility = View.VISIBLE
            val context = itemView.context
            popupMenu.setOnClickListener(
                FolderPopMenuClickListener(
                    context,
                    popupMenu,
                    folder,
                    callback
                )
            )
            increaseClickAreaOfItemView()
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row's text lays out the
            // same with or without the menu.
            popupMenu.visibility = View.INVISIBLE
            popupMenu.setOnClickListener(null)
            itemView.touchDelegate = null
        }
    }

    private fun setExpireDaysVisibility() {
        // Both the action and a positive day count are required; an expiry of 0 hides the line.
        if (folder.availableActions.contains(FolderManagementAction.CHANGE_EXPIRE_DAYS) && folder.expireDays > 0) {
            val subtitle = itemView.context.getString(R.string.folder_management_item_subtitle_expire, prettyPrintDays(folder.expireDays))
            textViews.setExpireDaysText(subtitle)
            textViews.setExpireDaysVisibility(View.VISIBLE)
        } else {
            textViews.setExpireDaysVisibility(View.GONE)
        }
    }

    private fun setSyncIconVisibility() {
        if (folder.isSynced) {
            val syncText = itemView.context.getString(R.string.folder_management_item_subtitle_sync)
            textViews.setSyncText(syncText)
            textViews.setSyncVisibility(View.VISIBLE)
        } else {
            textViews.setSyncVisibility(View.GONE)
        }
    }

    /**
     * Posted so it runs after layout, when the icon's hit rect and the row's bounds are known. The
     * rectangle starts as the icon's hit rect, its top is moved to 0, its right and bottom are
     * taken from the row's bounds through dpToPx, and its left is moved 8 dp further out; at
     * density 2 a left edge of 300 px becomes 284 px. The delegate is set on the icon's parent
     * only when that parent is a View.
     */
    private fun increaseClickAreaOfItemView() {
        itemView.post {
            val parentRect = Rect()
            popupMenu.getHitRect(parentRect)
            parentRect.top = 0
            val context = itemView.context
            parentRect.right = DeviceUtils.dpToPx(context, itemView.right.toFloat())
            parentRect.left -= DeviceUtils.dpToPx(context, 8f)
            parentRect.bottom = DeviceUtils.dpToPx(context, itemView.bottom.toFloat())
            val delegate = TouchDelegate(parentRect, popupMenu)
            val parent = popupMenu.parent
            if (parent is View) {
                parent.touchDelegate = delegate
            }
        }
    }

    /**
     * Maps a day count to display text: 1 uses the singular string, 92, 184 and 365 become 3, 6
     * and 12 months, 0 uses the never string, and any other count is shown as a number of days, so
     * 45 gives the days string filled with 45.
     */
    private fun prettyPrintDays(days: Int): String {
        val day: String = when (days) {
            1 -> {
                itemView.context.getString(R.string.folder_management_expires_days_item_day)
            }
            3, 7, 14, 21, 30 -> {
                itemView.context.getString(R.string.folder_management_expires_days_item_days, days.toString())
            }
            92 -> {
                itemView.context.getString(R.string.folder_management_expires_days_item_month, 3.toString())
            }
            184 -> {
                itemView.context.getString(R.string.folder_management_expires_days_item_month, 6.toString())
            }
            365 -> {
                itemView.context.getString(R.string.folder_management_expires_days_item_month, 12.toString())
            }
            0 -> {
                itemView.context.getString(R.string.folder_management_expires_days_item_never)
            }
            else -> {
                itemView.context.getString(R.string.folder_management_expires_days_item_days, days.toString())
            }
        }
        return day
    }

    override fun onClick(v: View?) {
        // takeIf yields null when v is null or is a view other than the row, so only taps on the
        // row itself report the folder.
        val id: Int? = v?.id.takeIf { it == itemView.id }
        id?.let {
            callback.itemClicked(folder)
        }
    }
}
