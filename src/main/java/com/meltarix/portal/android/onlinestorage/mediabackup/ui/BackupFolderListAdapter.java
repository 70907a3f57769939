/*
 * Shows each backup folder as a row with its name and an on/off switch. The activity supplies the
 * presenter through setPresenter and the data through updateList. Each BackupFolderHolder keeps
 * the folder it shows and forwards user toggles to presenter.backupFolderStatusChanged. A flag
 * suppresses the callbacks caused by rebinding. Row ids come from folder bucket ids, and stable
 * ids are enabled.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for {@link BackupFolderListActivity}
 */
public class BackupFolderListAdapter extends RecyclerView.Adapter<BackupFolderListAdapter.BackupFolderHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until the first load arrives. updateList replaces
     * this reference rather than copying into it.
     */
    private List<BackupFolder> items = new ArrayList<>();

    private BackupFolderListPresenter presenter;

    BackupFolderListAdapter() {
        // With stable ids, RecyclerView relies on getItemId, so bucket ids must be unique within
        // the list for rows to be tracked correctly.
        setHasStableIds(true);
    }

    @Override
    public BackupFolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_backup_folder_list_row_item, parent, false);
        return new BackupFolderHolder(v);
    }

    @Override
    public void onBindViewHolder(BackupFolderHolder holder, int position) {
        holder.updateFromData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void updateList(List<BackupFolder> backupFolders) {
        // Keeps the caller's list itself, and redraws every row because no per-item change
        // information is available.
        items = backupFolders;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // For example, a folder whose bucket id is 42 keeps item id 42 wherever it moves in the
        // list.
        return items.get(position).getBucketID();
    }

    public void setPresenter(BackupFolderListPresenter presenter) {
        this.presenter = presenter;
    }

    public class BackupFolderHolder extends RecyclerView.ViewHolder implements
            CompoundButton.OnCheckedChangeListener {

        private TextView folderNameTextView;
        private SwitchCompat isEnabledForBackupSwitch;
        /**
         * True except while updateFromData runs, so only user-driven switch changes reach the
         * presenter.
         */
        private boolean isSwitchListenerActivated = true;

        private BackupFolder backupFolder;

        BackupFolderHolder(View itemView) {
            super(itemView);
            bindView(itemView);
            initializeViews();
        }

        private void bindView(View v) {
            folderNameTextView = (TextView) v.findViewById(R.id.backup_folder_name);
            isEnabledForBackupSwitch =
                    (SwitchCompat) v.findViewById(R.id.backup_folder_is_used_for_backup);
        }

        private void initializeViews() {
            isEnabledForBackupSwitch.setOnCheckedChangeListener(this);
        }

        /**
         * The flag must drop before setChecked, because a CompoundButton calls its listener
         * synchronously when its state changes. Without that, rebinding a recycled row from an
         * enabled folder to a disabled one would report the new folder's own status back as a
         * toggle and mark the presenter's state as changed.
         */
        void updateFromData(BackupFolder data) {
            // remove the listener, so that we will not call the presenter during an adapter update.
            isSwitchListenerActivated = false;

            backupFolder = data;
            folderNameTextView.setText(backupFolder.getBucketName());
            isEnabledForBackupSwitch.setChecked(backupFolder.isEnabled());

            // Activate the listener again, so that we will be able to notice a change from the user
            isSwitchListenerActivated = true;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Toggles are ignored before setPresenter has been called, and during rebinding.
            if (presenter != null && isSwitchListenerActivated) {
                presenter.backupFolderStatusChanged(backupFolder, isChecked);
            }
        }
    }
}
