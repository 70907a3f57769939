/*
 * Declares what a presenter can ask of the backup folder list screen: show or hide loading, fill
 * the list with BackupFolder rules, or show the empty text.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mvp.MVPView;

import java.util.List;

/**
 * The screen of the device's media folders that can be backed up: a loading state, the folders,
 * or a text when there are none.
 */
public interface BackupFolderListView extends MVPView {

    void fillAdapter(List<BackupFolder> backupFolders);

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void showEmptyText();
}
