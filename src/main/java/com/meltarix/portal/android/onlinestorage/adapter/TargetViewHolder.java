/*
 * Fills a row in a list used to pick a target, showing the name and a folder or file icon, loading
 * a Glide thumbnail when one exists. A row is usable only when the resource is writable, is not a
 * file unless file selection is allowed, and is not in the exclude list. Rows that fail these
 * checks get grey text and a disabled item view. The info line is always hidden here, and
 * onRecycle cancels any pending thumbnail load for the icon.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;

import java.util.List;

public class TargetViewHolder extends AbstractResourceViewHolder {

    private final boolean allowSelectingFiles;
    /**
     * Compared by resource id on every bind; it must be non-null because isItemNotInExcludeList
     * iterates it.
     */
    private final List<Resource> excludeList;

    private TextView name;
    private ImageView icon;
    private TextView info;

    public TargetViewHolder(View itemView, boolean allowSelectingFiles, List<Resource> excludeList,
                            ListGlideRequestBuilderProvider glideRequestBuilderProvider, OnItemClickListener listener) {
        super(itemView, glideRequestBuilderProvider, listener);
        bindView(itemView);

        ComponentProvider.getApplicationComponent()
                .inject(this);

        this.allowSelectingFiles = allowSelectingFiles;
        this.excludeList = excludeList;
    }

    private void bindView(View itemView) {
        name = (TextView) itemView.findViewById(R.id.file_entry_name);
        icon = (ImageView) itemView.findViewById(R.id.file_entry_icon);
        info = (TextView) itemView.findViewById(R.id.file_entry_info);
    }

    @Override
    public void bind(Resource resource, boolean isSelected) {
        super.bind(resource, isSelected);
        final Contract.SystemFolder systemFolder = resource.getSystemFolder();

        name.setText(resource.getName());

        if (!resource.isContainer()) {
            int iconRes = IconHelper.getFileIconRes(resource.getName(), resource.getMimeType());
            // With no thumbnail URI the type icon is set directly; otherwise it is the placeholder
            // and the error fallback for the Glide load.
            if (!TextUtils.isEmpty(resource.getThumbnailUri())) {
                getGlideRequestBuilderProvider().provideGlideRequestBuilder(resource)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(iconRes)
                        .error(iconRes)
                        .into(icon);
            } else {
                icon.setImageResource(iconRes);
            }
            icon.setBackgroundResource(R.drawable.cloud_shape_icon_background);
        } else {
            int iconRes = IconHelper.getFolderIconRes(systemFolder);
            icon.setImageResource(iconRes);
            // Clears the file background that this reused row may still carry from an earlier
            // file.
            icon.setBackgroundResource(0);
        }

        // The text colour and the enabled flag are set in both branches, so a reused row never
        // keeps an earlier item's state.
        if (isEnabled(resource)) {
            name.setTextColor(Color.BLACK);
            itemView.setEnabled(true);
        } else {
            name.setTextColor(Color.LTGRAY);
            itemView.setEnabled(false);
        }

        setContentDescription(resource);

        // Hidden on every bind, since this row never shows the date or size line.
        info.setVisibility(View.GONE);
    }

    private void setContentDescription(final Resource resource) {
        if (resource.isContainer()) {
            name.setContentDescription(getContentDescriptionForFolder(resource));
        } else {
            name.setContentDescription(resource.getName());
        }
    }

    /**
     * All three conditions must hold. For example, a writable file with allowSelectingFiles false
     * is disabled because of the middle term, while a writable folder whose id is in excludeList
     * fails only the last term.
     */
    private boolean isEnabled(Resource resource) {
        return
                Contract.SystemFolder.isResourceWritable(resource.getResourceId()) && !(resource.isFile() && !allowSelectingFiles)
                        && isItemNotInExcludeList(resource);
    }

    /**
     * Linear scan by resource id; TextUtils.equals treats two null ids as equal, so a null-id item
     * matches a null-id exclude entry.
     */
    private boolean isItemNotInExcludeList(Resource item) {
        for (Resource exclude : excludeList) {
            if (TextUtils.equals(exclude.getResourceId(), item.getResourceId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRecycle(ListGlideRequestBuilderProvider provider) {
        RequestManager requestManager = provider.getRequestManager();
        // Cancels a thumbnail request still aimed at the icon before the row is reused.
        requestManager.clear(icon);
    }

}
