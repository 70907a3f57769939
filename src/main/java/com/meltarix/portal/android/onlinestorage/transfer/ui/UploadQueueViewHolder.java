/*
 * Binds one upload queue row to a transfer list item. It turns the row's raw status and
 * failure-type values into Status and ErrorType, sets the icon, and resolves the account's login
 * name. It then passes everything to the base view holder's update.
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
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow;

/**
 * A view holder displaying an {@link UploadQueueRow}
 */
public class UploadQueueViewHolder extends TransferViewHolder<UploadQueueRow>
{
    private final OnlineStorageAccountManager accountManager;

    public UploadQueueViewHolder(View itemView, View.OnClickListener onClickListener)
    {
        super(itemView, onClickListener);

        // The account manager is fetched once per holder from the application component, so that
        // component must be ready before any holder is built.
        accountManager = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager();
    }

    /**
     * Update this view holder using the given Upload Queue Row
     *
     * @param uploadQueueRow The upload queue row to display
     * @param thumbnailCache A cache passed on to the base view holder.
     */
    @Override
    public void update(UploadQueueRow uploadQueueRow, LruCache<String, Integer> thumbnailCache)
    {
        Status status = Status.fromInteger(uploadQueueRow.getStatus());
        ErrorType failureType = ErrorType.fromString(uploadQueueRow.getFailureType());

        // The icon and its background are set on every update, because a reused holder would
        // otherwise keep the previous row's images.
        Drawable cloudIcon = AppCompatResources.getDrawable(icon.getContext(), R.drawable.cloud_ic_thumb_file);
        icon.setImageDrawable(cloudIcon);

        if (status == Status.PROCESSING) {
            icon.setBackgroundResource(android.R.drawable.stat_sys_upload);
        } else {
            // Resource 0 removes the background, clearing the upload indicator for rows that are
            // not processing.
            icon.setBackgroundResource(0);
        }

        OnlineStorageAccount account = accountManager.getAccount(uploadQueueRow.getAccount());
        // An account the manager does not know gives a null login name rather than an error.
        String accountId = account != null ? account.getLoginName() : null;
        super.update(uploadQueueRow.getName(), uploadQueueRow.getSize(), status, accountId, failureType, uploadQueueRow.getId(), thumbnailCache);
    }
}
