/*
 * Adds the cloud list's action-bar options and share actions on top of the base resource list. The
 * options menu is inflated and refreshed only when OptionsMenuGuardian allows it for this fragment
 * and the host's all-in-one flag, and its switch-view item always offers the layout that is not
 * currently shown. The create-share and edit-share clicks each read the single selected resource
 * from the selection tracker and open the sharing picker or the share detail screen. The picker is
 * started for a result, so that a failed quick share can be reported here in onActivityResult.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.material.snackbar.Snackbar;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.OptionsMenuGuardian;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import com.meltarix.portal.util.ColoredSnackbar;

public class ResourceListWithOptionsMenuFragment extends BaseResourceListFragment {

    /**
     * Request code passed to SharingPickerActivity.start; onActivityResult reacts only to results
     * carrying this code, so both sides must keep the same value.
     */
    static final int REQUEST_CODE_SHARE_DIALOG = 27;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Both menu callbacks check the same guard, so when it refuses, nothing is inflated and
        // onPrepareOptionsMenu changes nothing.
        if (OptionsMenuGuardian.isAllowedToAddOptionsMenu(this, hostApi.isAllInOne())) {
            inflater.inflate(R.menu.cloud_menu_baselist_options, menu);
            setActionMenuItemsVisibility(menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (OptionsMenuGuardian.isAllowedToAddOptionsMenu(this, hostApi.isAllInOne())) {
            setActionMenuItemsVisibility(menu);

            MenuItem switchViewItem = menu.findItem(R.id.menu_switch_view);
            MenuItem sortOrderItem = menu.findItem(R.id.menu_sort_order);
            MenuItem selectItem = menu.findItem(R.id.menu_select);

            int iconViewList = R.drawable.cloud_ic_view_list_actionbar;
            int iconViewModule = R.drawable.cloud_ic_view_module_actionbar;

            sortOrderItem.setIcon(R.drawable.cloud_ic_sort_actionbar);

            // List mode: the button shows the grid icon and title, because pressing it switches to
            // grid, and the select item is hidden. Grid mode is the reverse and shows select.
            if (isFileViewModeList()) {
                switchViewItem.setIcon(iconViewModule);
                switchViewItem.setTitle(R.string.cloud_menu_grid_view);
                selectItem.setVisible(false);
            } else {
                switchViewItem.setIcon(iconViewList);
                switchViewItem.setTitle(R.string.cloud_menu_list_view);
                selectItem.setVisible(true);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The breadcrumb is recorded before dispatch, so every click appears in crash reports with
        // its title, including clicks passed on to super.
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("MenuItemClick: " + item.getTitle(), "action"));

        final int itemId = item.getItemId();

        if (R.id.action_create_share == itemId) {
            quickShareSelectedItem();
            return true;
        } else if (R.id.action_edit_share == itemId) {
            editShareSelectedItem();
            return true;
        }
        // Any other item goes to the base class, which also decides the return value.
        return super.onMenuItemClick(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code 5 is reported by the share picker when quick sharing failed
        if (requestCode == REQUEST_CODE_SHARE_DIALOG && resultCode == 5) {
            ColoredSnackbar.make(getView(), getString(R.string.cloud_quick_share_failed), Snackbar.LENGTH_LONG).show();
        }

        // Super runs for every result, including the failure case above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("CheckResult")
    void quickShareSelectedItem() {
        tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED);

        // The selected resource is read and handed to the picker before the action mode is closed.
        final Resource selectedResource = getSelectionTracker().getSelectedResource();

        SharingPickerActivity.start(this, selectedResource, REQUEST_CODE_SHARE_DIALOG);
        finishActionMode();
    }

    private void editShareSelectedItem() {
        tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED);
        final Resource selectedResource = getSelectionTracker().getSelectedResource();
        // Unlike quick share, this leaves the action mode open and requests no result.
        ShareDetailActivity.startShareDetailActivity(context, selectedResource);
    }
}
