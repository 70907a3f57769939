/*
 * Shows one row of the download queue. update picks the icon from the row's status and its
 * directory flag, then looks up the account's login name. It then hands the name, size, status,
 * user, error type, id and progress cache to TransferViewHolder.update, which does the rest of the
 * rendering. The account manager is taken from the application component when the holder is built
 * rather than being injected.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;

class DownloadQueueViewHolder extends TransferViewHolder<DownloadQueueRow> {

    private final OnlineStorageAccountManager accountManager;

    public DownloadQueueViewHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView, onClickListener);
        // The application component must be ready before any holder is created, or this lookup
        // fails in the constructor.
        accountManager = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager();
    }

    @Override
    public void update(DownloadQueueRow row, LruCache<String, Integer> progressCache) {
        Status status = Status.fromInteger(row.getStatus());
        // The failure type is parsed for every row, but the base class only shows it when the
        // status is FAILED.
        ErrorType errorType = ErrorType.fromString(row.getFailureType());

        // The icon is set here, before super.update, because the base class reads the icon's
        // background when the status is PROCESSING and casts it to an animation.
        if (status != Status.PROCESSING) {

            if (row.isDirectory()) {

                Drawable directoryDrawable = AppCompatResources.getDrawable(icon.getContext(), R.drawable.cloud_ic_thumb_folder);
                icon.setImageDrawable(directoryDrawable);
            } else {
                Drawable fileDrawable = AppCompatResources.getDrawable(icon.getContext(), R.drawable.cloud_ic_thumb_file);
                icon.setImageDrawable(fileDrawable);
            }

            // Removing the background clears any download animation left over from a recycled
            // holder that last showed a processing row.
            icon.setBackgroundResource(0);
        } else {
            // Only the background changes here. The base class then clears the foreground image
            // and starts this drawable as an animation.
            icon.setBackgroundResource(android.R.drawable.stat_sys_download);
        }

        OnlineStorageAccount onlineStorageAccount = accountManager.getAccount(row.getAccount());
        // If the account is unknown, the login name is null, and the base class hides the username
        // line.
        String loginName = (onlineStorageAccount != null) ? onlineStorageAccount.getLoginName() : null;

        super.update(
            row.getName(),
            row.getSize(),
            status,
            loginName,
            errorType,
            row.getId(),
            progressCache
        );
    }
}
