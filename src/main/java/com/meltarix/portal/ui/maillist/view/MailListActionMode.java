package com.meltarix.portal.ui.maillist.view;

import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

/**
 * Interface to handle the action mode for the message list.
 */
public interface MailListActionMode {

    /**
     * Closes the action mode when it is open.
     */
    void closeActionModeIfOpen(boolean alwaysKeepInitialSelectionOpen);

    /**
     * Refreshes the action mode.
     */
    void refreshActionMode();

    /**
     * Callback for selected menu item in the action mode menu.
     *
     * @param mode the action mode
     * @param item the selected item
     * @return whether the item has been handled
     */
    boolean onActionItemClicked(final ActionMode mode, final MenuItem item);
}
