/*
 * Tells DiffUtil how to compare the old and new mail lists: items match by id, and contents match
 * by equals. A footer never counts as the same item as anything, so DiffUtil handles it as removed
 * and inserted rather than moved or changed. Positions beyond a list's end are logged and answered
 * with false instead of throwing.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.meltarix.portal.ui.maillist.data.MailListFooterItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import java.util.List;

import timber.log.Timber;

public class MailListItemDiffUtilCallBack extends DiffUtil.Callback {

    private final List<MailListItem> oldMailFolderList;
    private final List<MailListItem> newMailFolderList;

    /**
     * The lists are kept as given references, so they are read as they stand while DiffUtil runs
     * the comparison.
     */
    public MailListItemDiffUtilCallBack(List<MailListItem> old, List<MailListItem> newLi) {
        newMailFolderList = newLi;
        oldMailFolderList = old;
    }

    @Override
    public int getOldListSize() {
        return oldMailFolderList.size();
    }

    @Override
    public int getNewListSize() {
        return newMailFolderList.size();
    }

    @Override
    public boolean areItemsTheSame(final int oldPosition, final int newPosition) {
        // The old list is checked first; either out-of-range position logs a warning and reports
        // no match.
        if (oldMailFolderList.size() <= oldPosition) {
            Timber.w("areItemsTheSame: Returning false to prevent IndexOutOfBounds of oldMailFolderList");
            return false;
        } else if (newMailFolderList.size() <= newPosition) {

            Timber.w("areItemsTheSame: Returning false to prevent IndexOutOfBounds of newMailFolderList");
            return false;
        } else {
            // False if either side is a footer; otherwise the ids decide, so an edited mail with
            // an unchanged id still matches.
            return !(oldMailFolderList.get(oldPosition) instanceof MailListFooterItem
                    || newMailFolderList.get(newPosition) instanceof MailListFooterItem)
                    && oldMailFolderList.get(oldPosition).getId() == newMailFolderList.get(newPosition).getId();
        }
    }

    @Override
    public boolean areContentsTheSame(final int oldPosition, final int newPosition) {
        if (oldMailFolderList.size() <= oldPosition) {
            Timber.w("areContentsTheSame: Returning false to prevent IndexOutOfBounds of oldMailFolderList");
            return false;
        } else if (newMailFolderList.size() <= newPosition) {

            Timber.w("areContentsTheSame: Returning false to prevent IndexOutOfBounds of newMailFolderList");
            return false;
        } else {
            // Full equals on the item, so any field that equals compares makes DiffUtil treat the
            // row as changed and rebind it.
            return oldMailFolderList.get(oldPosition).equals(newMailFolderList.get(newPosition));
        }
    }
}
