package com.meltarix.portal.ui.maillist.view;

import com.meltarix.portal.ui.maillist.data.MailListMailItem;

import java.util.Set;

/**
 * This is the client API used for accessing mail selections in a maillist adapter. <p> It is provided by the adapter, offering an API to the view. <p> It is
 * important that the view is up-to-date with the state of properties such as {@link BaseAdapter#notifyDataSetChanged()} was called.
 */
@SuppressWarnings("MissingJavadoc")
public interface MailSelectorInterface {

	/**
	 * Selection is keyed by message id, so the same id counts as one selection even across items.
	 */
	boolean isSelected(long messageId);

	/**
	 * Takes the whole item rather than just its id.
	 */
	void setSelected(MailListMailItem value, boolean selected);

	void setAllSelected(boolean checked);

	boolean allSelected();

	boolean noneSelected();

	Set<Long> getSelectedIds();

	int getSelectedCount();

	boolean isSelectionUnread();

	boolean isSelectionStarred();

	boolean isEverySelectionInSpam();

	/**
	 * Acts on the current selection; what happens to the selection afterwards is up to the
	 * adapter.
	 */
	void deleteSelected();

}
