/*
 * Fills one list row from a Resource, showing its name, a date line (with size for files), a
 * folder or file icon, a share status badge and a selection overlay. The constructor finds the
 * row's views, injects the expiry decider and only then builds the ShareStatusIcon, because that
 * helper keeps the decider and the share view it is given. Each call to bind rewrites every view
 * it touches, so a reused row shows nothing from its previous item. onRecycle cancels any
 * thumbnail load still aimed at the icon.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DateFormatUtils;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;

import javax.inject.Inject;

public class ResourceViewHolder extends AbstractResourceViewHolder {

    private final View.OnClickListener onClickListener;

    private final ShareStatusIcon shareStatusIcon;

    @Inject
    public ShareExpirityDecider shareExpirityDecider;

    private ImageView icon;
    private ImageView overlayIcon;
    private TextView name;
    private TextView info;
    private ImageView shareStatus;

    public ResourceViewHolder(View itemView, final ListGlideRequestBuilderProvider glideRequestBuilderProvider,
                              final OnItemClickListener listener) {
        super(itemView, glideRequestBuilderProvider, listener);

        // Must run before the ShareStatusIcon is built, since that object keeps the value
        // shareExpirityDecider holds at that moment.
        ComponentProvider.getApplicationComponent()
                .inject(this);

        // Must also come before the ShareStatusIcon is built, which needs shareStatus to already
        // point at the view.
        bindView(itemView);

        // One listener is made per holder and reused across binds; it reads the position and item
        // when the click happens, so it always reports the row's current resource.
        onClickListener = v -> {
            int position = getAdapterPosition();
            Resource resource = getExplorerItem();
            // -1 means the holder currently has no adapter position
            if (position != -1 && null != resource) {
                listener.onItemClicked(getAdapterPosition(), resource, true);
            }
        };

        shareStatusIcon = new ShareStatusIcon(shareExpirityDecider, shareStatus);
    }

    private void bindView(View itemView) {
        icon = (ImageView) itemView.findViewById(R.id.file_entry_icon);
        overlayIcon = (ImageView) itemView.findViewById(R.id.file_entry_icon_overlay);
        name = (TextView) itemView.findViewById(R.id.file_entry_name);
        info = (TextView) itemView.findViewById(R.id.file_entry_info);
        shareStatus = (ImageView) itemView.findViewById(R.id.file_share_status);
    }

    @Override
    public void bind(final Resource resource, boolean isSelected) {
        super.bind(resource, isSelected);
        final Contract.SystemFolder systemFolder = resource.getSystemFolder();

        name.setText(resource.getName());

        shareStatusIcon.update(resource);

        // Set on every bind because this view holder may be reused for another row.
        info.setVisibility(View.VISIBLE);
        if (resource.isContainer()) {
            icon.setImageResource(IconHelper.getFolderIconRes(systemFolder));
            info.setText(getFolderInfo(resource.getCreationMillis()));
            // Removes the rounded background that a file previously bound to this reused row would
            // have set.
            icon.setBackgroundResource(0);
        } else {
            setupThumbnail(resource);
            info.setText(getFileInfo(resource.getCreationMillis(), resource.getSize()));
            icon.setBackgroundResource(R.drawable.cloud_shape_icon_background);
        }

        setContentDescription(resource);

        icon.setOnClickListener(onClickListener);

        icon.setSelected(isSelected);
        // The overlay is tied to selection and is gone, not just invisible, when the row is
        // unselected.
        overlayIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins the formatted size and date with an en dash, giving "<size> – <date>".
     */
    private String getFileInfo(long creationMillis, long size) {
        final CharSequence date = DateFormatUtils.formatDate(creationMillis);
        return String.format("%s \u2013 %s", FileSizeFormatter.formatSize(size), date);
    }

    private String getFolderInfo(long creationMillis) {
        final CharSequence date = DateFormatUtils.formatDate(creationMillis);
        return String.format("%s", date);
    }

    /**
     * The type icon chosen from name and MIME type is shown at once when there is no thumbnail
     * URI; otherwise it is the Glide placeholder while loading and the fallback if loading fails.
     */
    private void setupThumbnail(Resource resource) {
        int iconRes = IconHelper.getFileIconRes(resource.getName(), resource.getMimeType());
        if (!StringUtils.isEmpty(resource.getThumbnailUri())) {
            getGlideRequestBuilderProvider().provideGlideRequestBuilder(resource)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(iconRes)
                    .error(iconRes)
                    .into(icon);
        } else {
            icon.setImageResource(iconRes);
        }
    }

    /**
     * Folders use the shared folder description from the base class, while files are described by
     * their name alone.
     */
    private void setContentDescription(final Resource resource) {
        if (resource.isContainer()) {
            name.setContentDescription(getContentDescriptionForFolder(resource));
        } else {
            name.setContentDescription(resource.getName());
        }
    }

    /**
     * Clearing the icon's request stops a slow thumbnail load for an old item from landing in this
     * row after it has been reused.
     */
    @Override
    public void onRecycle(ListGlideRequestBuilderProvider provider) {
        RequestManager requestManager = provider.getRequestManager();
        requestManager.clear(icon);
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getName() {
        return name;
    }

    public TextView getInfo() {
        return info;
    }

    public ImageView getShareStatus() {
        return shareStatus;
    }
}
