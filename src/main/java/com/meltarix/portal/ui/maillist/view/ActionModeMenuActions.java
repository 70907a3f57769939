/*
 * Drives the menu shown while mails are selected in the mail list. prepareMenu decides which items
 * are visible and tints their icons. The two click handlers turn a tapped item into a queued
 * command, a compose screen, a folder chooser or a selection change. Visibility depends on four
 * inputs: the folder's service type, the actions MailListActionProvider supports for that type,
 * account capabilities from UserActionPerformer, and the selection read through
 * MailSelectorInterface. onActionItemClicked serves a folder view and labels tracking events with
 * the folder type, while onSearchActionItemClicked serves search results. Both read the selected
 * ids at click time, so the selection must still hold the mails being acted on.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListAction;
import com.meltarix.portal.ui.maillist.MailListActionProvider;

import de.web.mobile.android.mail.R;

import java.util.List;
import javax.inject.Inject;

public class ActionModeMenuActions {
    /**
     * Label placed after "foldername=" for every event from the search handler, giving
     * "foldername=search". The forward and reply helpers also use it, whichever handler calls
     * them.
     */
    public static final String TRACKING_LABEL_SEARCH = "search";
    /**
     * Prefix of every tracking label. The folder handler appends the label returned by
     * folderTypeToPixelLabel(folderType, accountId).
     */
    private static final String TRACKER_FOLDER_NAME = "foldername=";

    /**
     * The injected fields are package-private so that ActionModeMenuActions_Factory and
     * ActionModeMenuActions_MembersInjector can assign them by name. All five must be set before
     * prepareMenu or a click handler runs.
     */
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    MailComposeStarter mailComposeStarter;
    @Inject
    MailListActionProvider mailListActionProvider;
    @Inject
    MailModuleTracker trackerHelper;
    /**
     * Used only by tintImage to turn a color resource into a color int.
     */
    @Inject
    Context context;

    /**
     * Instantiates a new action mode menu using the Dagger components.
     */
    @Inject
    public ActionModeMenuActions() {
        // Fills the @Inject fields from the application component during construction, so an
        // instance made with plain new is usable without the factory.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Prepares the menu before it is displayed.
     *
     * @param userActionPerformer  the object handling the user actions
     * @param mailSelectorInterface          interface of the mail selector
     * @param accountId            id of the current displayed account
     * @param folderId             id of the current displayed folder
     * @param menu                 the menu to be prepared
     */
    public void prepareMenu(final UserActionPerformer userActionPerformer, final MailSelectorInterface mailSelectorInterface,
            final long accountId, final long folderId, final Menu menu) {
        // Several rules below depend on the service type. Type 1 hides read toggling, moving,
        // forwarding and replying. Type 4 hides read toggling and moving. Type 6 lets "not spam"
        // show when SPAM is supported.
        final long folderServiceType = FolderHelper.getFolderServiceType(folderId);
        // Checked with contains() for read, move, spam, reply, star and select-all. Forward,
        // delete, and the every-selection-in-spam case of "not spam" do not consult this list.
        final List<MailListAction> listOfSupportedActions = mailListActionProvider.getListOfSupportedActions(FolderHelper.getFolderServiceType(folderId));
        // service types 1 and 4 allow neither read toggling nor moving
        final boolean moveQueue = folderServiceType == 1L || folderServiceType == 4L;
        final int colorResource = R.color.mail_list_menu_toolbar_color;
        // Only visibility is set here; prepareReadUnreadToggleMenuItem later sets this item's
        // title, icon and tint.
        menu.findItem(R.id.toggle_read).setVisible(!moveQueue && listOfSupportedActions.contains(MailListAction.READ));
        // Move needs three things: a service type other than 1 and 4, an account that can move
        // mails, and MOVE in the supported list.
        setVisibilityAndTintIcon(menu, !moveQueue && userActionPerformer.isMoveCapable(accountId) && listOfSupportedActions.contains(MailListAction.MOVE),
                R.id.move, colorResource);
        // Read once and shared by the spam, not-spam and reply rules, so all three judge the same
        // selection state.
        final boolean everySelectionInSpam = mailSelectorInterface.isEverySelectionInSpam();

        setSpamVisibility(userActionPerformer, accountId, menu, listOfSupportedActions, everySelectionInSpam);
        setNonSpamVisibility(menu, folderServiceType, listOfSupportedActions, everySelectionInSpam);

        final boolean moreThanOneEmailIsSelected = mailSelectorInterface.getSelectedCount() > 1;

        // Forward shows for zero or one selected mail outside service type 1. Example: two mails
        // selected in type 4 gives false and hides it.
        final boolean allowedToForwardMessage = (folderServiceType != 1L) && !moreThanOneEmailIsSelected;
        setVisibilityAndTintIcon(menu, allowedToForwardMessage, R.id.forward, colorResource);

        setReplyPossibleVisibility(menu, folderServiceType, listOfSupportedActions, everySelectionInSpam, moreThanOneEmailIsSelected);

        // Delete is never hidden here; only its icon is tinted.
        tintImage(menu.findItem(R.id.delete), colorResource);

        prepareReadUnreadToggleMenuItem(mailSelectorInterface, menu, colorResource);
        // Without STAR support the item is hidden and its title is left as it was.
        if (listOfSupportedActions.contains(MailListAction.STAR)) {
            prepareStarMenuItem(mailSelectorInterface, menu);
        } else {
            menu.findItem(R.id.toggle_star).setVisible(false);
        }
        // Example: with 3 of 5 mails selected and SELECT_ALL supported, both select all and
        // deselect all show; with 5 of 5, select all is hidden.
        menu.findItem(R.id.select_all).setVisible(!mailSelectorInterface.allSelected() && listOfSupportedActions.contains(MailListAction.SELECT_ALL));
        menu.findItem(R.id.deselect_all).setVisible(!mailSelectorInterface.noneSelected() && listOfSupportedActions.contains(MailListAction.SELECT_ALL));
    }

    /**
     * Reply and reply all share one flag. They show only when at most one mail is selected, the
     * selection is not wholly in spam, the service type is not 1, and REPLY is supported.
     */
    private void setReplyPossibleVisibility(final Menu menu, final long folderServiceType, final List<MailListAction> listOfSupportedActions,
            final boolean everySelectionInSpam, final boolean moreThanOneEmailIsSelected) {
        final boolean replyPossible =
                !moreThanOneEmailIsSelected && !everySelectionInSpam && (folderServiceType != 1L) && listOfSupportedActions.contains(
                        MailListAction.REPLY);
        setVisibilityAndTintIcon(menu, replyPossible, R.id.reply, R.color.mail_list_menu_toolbar_color);
        setVisibilityAndTintIcon(menu, replyPossible, R.id.reply_all, R.color.mail_list_menu_toolbar_color);
    }

    /**
     * "Not spam" shows when every selected mail is in spam, even without SPAM in the supported
     * list. It also shows in service type 6 when SPAM is supported.
     */
    private void setNonSpamVisibility(final Menu menu, final long folderServiceType, final List<MailListAction> listOfSupportedActions,
            final boolean everySelectionInSpam) {
        final boolean moveFromSpamPossible = everySelectionInSpam || (folderServiceType == 6L && listOfSupportedActions.contains(
                MailListAction.SPAM));
        setVisibilityAndTintIcon(menu, moveFromSpamPossible, R.id.mark_as_not_spam, R.color.mail_list_menu_toolbar_color);
    }

    /**
     * "Spam" shows only when some selected mail lies outside spam, the account has a spam folder,
     * and SPAM is supported. Unlike the other toggled items, its icon is not tinted.
     */
    private void setSpamVisibility(final UserActionPerformer userActionPerformer, final long accountId, final Menu menu,
            final List<MailListAction> listOfSupportedActions, final boolean everySelectionInSpam) {
        final boolean markSpamPossible = !everySelectionInSpam && userActionPerformer.isSpamFolderAvailable(accountId) && listOfSupportedActions.contains(
                MailListAction.SPAM);
        final MenuItem markSpamMenuItem = menu.findItem(R.id.mark_as_spam);
        markSpamMenuItem.setVisible(markSpamPossible);
    }

    /**
     * Looks the item up by id, tints its current icon, then sets visibility. Tinting happens even
     * for items that end up hidden.
     */
    private void setVisibilityAndTintIcon(final Menu menu, final boolean visible, @IdRes final int menuItem, @ColorRes final int tintColor) {
        final MenuItem menuToBeTinted = menu.findItem(menuItem);
        tintImage(menuToBeTinted, tintColor);
        menuToBeTinted.setVisible(visible);
    }

    /**
     * Sets the title and icon of the read/unread menu according to the visible message list and the selection.
     */
    private void prepareReadUnreadToggleMenuItem(final MailSelectorInterface mailSelectorInterface, final Menu menu, @ColorRes final int tintColor) {
        // True when the selection is not unread; the item then offers marking unread with the
        // unread icon, and otherwise marking read. onActionItemClicked passes the same negation to
        // toggleUnread.
        final boolean selectionUnread = !mailSelectorInterface.isSelectionUnread();
        final MenuItem item = menu.findItem(R.id.toggle_read);
        item.setTitle(selectionUnread ? R.string.message_list_mark_unread_action : R.string.message_list_mark_read_action);
        item.setIcon(selectionUnread ? R.drawable.ic_action_unread_vector : R.drawable.ic_action_read_vector);
        // Must follow setIcon, because tintImage reads the item's current icon; tinting first
        // would color an icon that is then replaced.
        tintImage(item, tintColor);
    }

    /**
     * Sets the title of the star menu according to the selection.
     */
    private void prepareStarMenuItem(final MailSelectorInterface mailSelectorInterface, final Menu menu) {
        // True when the selection is not starred, so the title offers starring. The icon is
        // neither changed nor tinted.
        final boolean selectionStarred = !mailSelectorInterface.isSelectionStarred();
        final MenuItem item = menu.findItem(R.id.toggle_star);
        item.setTitle(selectionStarred ? R.string.mark_as_starred : R.string.mark_as_not_starred);
    }

    /**
     * Replaces the item's icon with a tinted copy whose color is resolved through the injected
     * context.
     */
    private void tintImage(final MenuItem starMenuItem, @ColorRes final int tintColor) {
        // wrap() and mutate(): only tint the returned drawable, not other drawables this one was derived from
        final Drawable icon = DrawableCompat.wrap(starMenuItem.getIcon()).mutate();
        DrawableCompat.setTint(icon, ContextCompat.getColor(context, tintColor));
        starMenuItem.setIcon(icon);
    }

    /**
     * Handles user action from the menu in the context of the current account and folder.
     *
     * @param activity             the parent activity to be used for i.e. calling startActivityForResult()
     * @param fragment             the parent fragment to get the FragmentManager available
     * @param mailSelectorInterface          the interface representing the selection
     * @param mailListActionMode         the interface representing the action mode
     * @param accountId            the current account id
     * @param folderId             the current folder id
     * @param folderType           the current folder type
     * @param item                 the clicked menu item
     * @return always {@code true}
     */
    public boolean onActionItemClicked(final FragmentActivity activity, final MailListFragment fragment, final MailSelectorInterface mailSelectorInterface,
            final MailListActionMode mailListActionMode, final long accountId, final long folderId, final int folderType, final MenuItem item) {
        // Every branch returns true, including ids not listed, so the caller treats any item as
        // handled.
        switch (item.getItemId()) {
            case R.id.delete:
                // Deletion goes through the selector, not the command queue; the event label names
                // this account's folder type.
                mailSelectorInterface.deleteSelected();
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_DELETE, TRACKER_FOLDER_NAME + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                break;
            case R.id.deselect_all:
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_DESELECT_ALL, TRACKER_FOLDER_NAME + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                break;
            case R.id.forward:
                // forwardIfPossible does nothing unless exactly one mail is selected, but the
                // selection is cleared and the mode closed either way. With two selected, no
                // compose screen opens and the selection is still dropped.
                forwardIfPossible(activity, mailSelectorInterface);
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                break;
            case R.id.mark_as_not_spam:
                persistentCommandEnqueuer.setSpam(mailSelectorInterface.getSelectedIds(), false);
                // The plural form follows getSelectedCount() at this moment; for example, three
                // selected mails pick the form for 3. The search handler shows no toast.
                Toast.makeText(activity, activity.getResources().getQuantityString(R.plurals.messages_moved_toast, mailSelectorInterface.getSelectedCount()),
                        Toast.LENGTH_LONG).show();
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_MARK_AS_NOT_SPAM, TRACKER_FOLDER_NAME + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                break;
            case R.id.mark_as_spam:
                persistentCommandEnqueuer.setSpam(mailSelectorInterface.getSelectedIds(), true);
                Toast.makeText(activity, activity.getResources().getQuantityString(R.plurals.messages_moved_toast, mailSelectorInterface.getSelectedCount()),
                        Toast.LENGTH_LONG).show();
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_MARK_AS_SPAM, TRACKER_FOLDER_NAME + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                break;
            case R.id.move:
                // The chooser gets the current account and folder ids and is attached to the
                // fragment's child fragment manager. No mails are moved in this branch.
                final ChooseFolderDialogFragment chooseFolder = ChooseFolderDialogFragment.newInstance(accountId, folderId);
                chooseFolder.show(fragment.getChildFragmentManager(), "ChooseFolderDialogFragment");
                trackerHelper.callTracker(MailTrackerSections.MOVE_MAILS_CLICK_ACTION_LIST, TRACKER_FOLDER_NAME + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                break;
            case R.id.reply:
                replyIfPossible(activity, mailSelectorInterface);
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                break;
            case R.id.reply_all:
                replyAllIfPossible(activity, mailSelectorInterface);
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                break;
            case R.id.select_all:
                mailSelectorInterface.setAllSelected(true);
                // After select all, the action mode stays open and is refreshed, unlike deselect
                // all, which closes it.
                mailListActionMode.refreshActionMode();
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_SELECT_ALL, TRACKER_FOLDER_NAME + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                break;
            case R.id.toggle_read:
                // Example: if isSelectionUnread() is true, the menu offered marking read, and
                // toggleUnread receives false.
                persistentCommandEnqueuer.toggleUnread(mailSelectorInterface.getSelectedIds(), !mailSelectorInterface.isSelectionUnread());
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_TOGGLE_READ, TRACKER_FOLDER_NAME + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                break;
            case R.id.toggle_star:
                // Same pattern as read: a starred selection was offered "not starred", and
                // toggleStar receives false.
                persistentCommandEnqueuer.toggleStar(mailSelectorInterface.getSelectedIds(), !mailSelectorInterface.isSelectionStarred());
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_TOGGLE_STAR, TRACKER_FOLDER_NAME + trackerHelper.folderTypeToPixelLabel(folderType, accountId));
                break;
            default:
                // Unknown ids still report handled here, whereas the search handler returns false
                // for them.
                return true;
        }
        return true;
    }
    
    /**
     * Handles user action from the menu in the context of search result page.
     *
     * @param activity             the parent activity to be used for i.e. calling startActivityForResult()
     * @param mailSelectorInterface          the interface representing the selection
     * @param mailListActionMode         the interface representing the action mode
     * @param accountId            the current account id
     * @param item                 the clicked menu item
     * @return {@code true} if the menu item has been handled. {@code false} otherwise.
     */
    public boolean onSearchActionItemClicked(final FragmentActivity activity, final MailSelectorInterface mailSelectorInterface,
            final MailListActionMode mailListActionMode, final long accountId, final MenuItem item) {
        // Same branches as onActionItemClicked, but every event is labelled "foldername=search",
        // spam changes show no toast, and unknown ids return false.
        switch (item.getItemId()) {
            case R.id.delete:
                mailSelectorInterface.deleteSelected();
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_DELETE, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH);
                break;
            case R.id.deselect_all:
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_DESELECT_ALL, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH);
                break;
            case R.id.forward:
                forwardIfPossible(activity, mailSelectorInterface);
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                break;
            case R.id.mark_as_not_spam:
                persistentCommandEnqueuer.setSpam(mailSelectorInterface.getSelectedIds(), false);
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_MARK_AS_NOT_SPAM, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH);
                break;
            case R.id.mark_as_spam:
                persistentCommandEnqueuer.setSpam(mailSelectorInterface.getSelectedIds(), true);
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_MARK_AS_SPAM, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH); 
                break;
            case R.id.move:
                // -1L is passed instead of a folder id, and the chooser is attached to the
                // activity's fragment manager, because this method gets no hosting fragment.
                final ChooseFolderDialogFragment chooseFolder = ChooseFolderDialogFragment.newInstance(accountId, -1L);
                chooseFolder.show(activity.getSupportFragmentManager(), "ChooseFolderDialogFragment");
                trackerHelper.callTracker(MailTrackerSections.MOVE_MAILS_CLICK_ACTION_LIST, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH);
                break;
            case R.id.reply:
                replyIfPossible(activity, mailSelectorInterface);
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                break;
            case R.id.reply_all:
                replyAllIfPossible(activity, mailSelectorInterface);
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                break;
            case R.id.select_all:
                mailSelectorInterface.setAllSelected(true);
                mailListActionMode.refreshActionMode();
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_SELECT_ALL, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH);
                break;
            case R.id.toggle_read:
                persistentCommandEnqueuer.toggleUnread(mailSelectorInterface.getSelectedIds(), !mailSelectorInterface.isSelectionUnread());
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_TOGGLE_READ, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH);
                break;
            case R.id.toggle_star:
                persistentCommandEnqueuer.toggleStar(mailSelectorInterface.getSelectedIds(), !mailSelectorInterface.isSelectionStarred());
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_TOGGLE_STAR, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Forwards only when exactly one mail is selected; zero or several selections are ignored with
     * no feedback. The event label is always "foldername=search", whichever handler calls it.
     */
    private void forwardIfPossible(final FragmentActivity activity, final MailSelectorInterface mailSelectorInterface) {
        if (mailSelectorInterface.getSelectedCount() == 1) {
            // With a count of 1, iterator().next() yields the only selected id.
            final long email = mailSelectorInterface.getSelectedIds().iterator().next();
            mailComposeStarter.startForwardMessage(activity, email);
            trackerHelper.callTracker(MailTrackerSections.MAILLIST_FORWARD, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH);
        }
    }

    /**
     * Same single-selection rule as forwardIfPossible, but opens a reply-all compose screen for
     * that mail.
     */
    private void replyAllIfPossible(final FragmentActivity activity, final MailSelectorInterface mailSelectorInterface) {
        if (mailSelectorInterface.getSelectedCount() == 1) {
            final long email = mailSelectorInterface.getSelectedIds().iterator().next();
            mailComposeStarter.startReplyAllMessage(activity, email);
            trackerHelper.callTracker(MailTrackerSections.MAILLIST_REPLY_ALL, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH);
        }
    }

    /**
     * Same single-selection rule, opening a plain reply to the one selected mail.
     */
    private void replyIfPossible(final FragmentActivity activity, final MailSelectorInterface mailSelectorInterface) {
        if (mailSelectorInterface.getSelectedCount() == 1) {
            final long email = mailSelectorInterface.getSelectedIds().iterator().next();
            mailComposeStarter.startReplyMessage(activity, email);
            trackerHelper.callTracker(MailTrackerSections.MAILLIST_REPLY, TRACKER_FOLDER_NAME + TRACKING_LABEL_SEARCH);
        }
    }
}
