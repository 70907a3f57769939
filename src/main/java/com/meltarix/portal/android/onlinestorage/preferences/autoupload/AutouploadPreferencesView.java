/*
 * Screen contract the auto-upload presenter drives: setters take state read from the settings
 * manager, each paired enabled and checked call lets a switch be greyed out while keeping its
 * stored value, and the show and request methods open folder lists, account selection or the
 * read-permission prompt.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import com.meltarix.portal.android.onlinestorage.mvp.MVPView;

public interface AutouploadPreferencesView extends MVPView {

    void setAccount(String account, String quotaContent);

    void showBackupFolderList();

    void showProgress();

    void hideProgress();

    void setAutoUploadChecked(boolean checked);

    void setBackupFolderPrefEnabled(boolean enabled);

    void setCellularPhotoSwitchState(boolean enabled, boolean checked);

    void setCellularVideoSwitchState(boolean enabled, boolean checked);

    void requestReadPermission();

    void setUploadWhenChargingOnly(boolean enabled, boolean checked);

    void setUploadWhenRoaming(boolean enabled, boolean checked);

    void setPreferencesVisibility(boolean visible);

    void refreshCellularState();

    void setupBackUpFoldersSubtext(int numberOfFolders, int enabledNumberOfFolders);

    void showAccountSelection();
}
