package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListItem;

/**
 * Base class for View Holder classes (simple ones like regular and thread list items, but also
 * PCL) in the Mail List.
 */
public abstract class MailListViewHolder extends RecyclerView.ViewHolder {

    public MailListViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called for each item the adapter shows; implementations must fully overwrite state from the
     * previous item, since holders are recycled across positions.
     */
    public abstract void bind(MailListItem mailListItem,
                              MailListAdapterFolderUpdate mailListAdapter, ContactBadgeAnimationDetails contactBadgeAnimationDetails);

    /**
     * implement this if your ViewHolder needs to reset some resources (like RxJava disposables) before rebinding
     */
    public void disposeResources() {

    }

}
