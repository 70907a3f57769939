/*
 * Diffs submitted account lists by account id and binds each row through DrawerAccountsViewHolder.
 * Every bound position is registered with one shared selection tracker. The tracker's observer
 * forwards the selected key to the click callback.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation
import de.web.mobile.android.mail.R

/**
 * The accounts of the drawer, one row each; the selected one is highlighted and a click on
 * another tells [onAccountClicked] its id.
 */
class DrawerAccountListAdapter(
    private val recyclerView: RecyclerView,
    private val shouldShowUnreadCount: Boolean,
    private val onAccountClicked: (Long) -> Unit
) : ListAdapter<DrawerAccountRepresentation, DrawerAccountsViewHolder>(DIFF) {

    /**
     * Created lazily on first use, either by a view holder or by the fragment setting the
     * selection, and shared by all view holders.
     */
    val selectionTracker: SimpleSelectionTracker by lazy {
        SimpleSelectionTracker(recyclerView).also {
            it.setObserver(object : ItemSelectedObserver {
                override fun onItemSelected(selectionKey: Long?) {
                    // A null key, which comes from a row without one, is dropped and never reaches
                    // onAccountClicked.
                    selectionKey?.let(onAccountClicked)
                }
            })
        }
    }

    init {
        // The stable ids are the account ids, so they must be unique within one list.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = getItem(position).accountID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerAccountsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.drawer_account_row, parent, false)
        return DrawerAccountsViewHolder(shouldShowUnreadCount, view, selectionTracker)
    }

    override fun onBindViewHolder(holder: DrawerAccountsViewHolder, position: Int) {
        // Each bind tells the tracker which account id now sits at this position, which keeps the
        // mapping current after diffs move rows.
        selectionTracker.track(position, getItemId(position))
        holder.bind(getItem(position))
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<DrawerAccountRepresentation>() {
            override fun areItemsTheSame(oldItem: DrawerAccountRepresentation, newItem: DrawerAccountRepresentation) =
                oldItem.accountID == newItem.accountID

            override fun areContentsTheSame(oldItem: DrawerAccountRepresentation, newItem: DrawerAccountRepresentation) =
                oldItem == newItem
        }
    }
}
