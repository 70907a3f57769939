/*
 * Grid cell for one Resource, showing a thumbnail when one exists and a file or folder icon
 * otherwise, plus the name, share status and selection overlay. The constructor injects
 * dependencies, looks up the child views and only then builds the ShareStatusIcon, because that
 * needs both the injected decider and the share status view. Each bind runs the base bind first
 * and then redraws every view, so nothing from a recycled item's state is left behind. Glide loads
 * go through the shared provider and are cleared in onRecycle().
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;

import javax.inject.Inject;

import timber.log.Timber;

public class ResourceGridViewHolder extends AbstractResourceViewHolder {
    private View nameContainer;
    private View iconLayout;
    private View selectionOverlay;
    private ImageView icon;
    private ImageView preview;
    private ImageView shareStatus;
    private TextView name;
    private final ShareStatusIcon shareStatusIcon;

    @Inject
    Tracker tracker;

    @Inject
    ShareExpirityDecider shareExpirityDecider;

    public ResourceGridViewHolder(View itemView, ListGlideRequestBuilderProvider glideRequestBuilderProvider,
                                  OnItemClickListener onItemClickListener) {
        super(itemView, glideRequestBuilderProvider, onItemClickListener);
        // Fills the @Inject fields; it must come before ShareStatusIcon is created below, which
        // reads shareExpirityDecider.
        ComponentProvider.getApplicationComponent().inject(this);
        clipCorners(itemView);
        bindView(itemView);
        shareStatusIcon = new ShareStatusIcon(shareExpirityDecider, shareStatus);
    }

    private void clipCorners(View itemView) {
        // Draws the cell with a rounded-corner background and clips children to its outline, so
        // thumbnails follow the rounded corners.
        itemView.setBackgroundResource(R.drawable.cloud_outline_rectangle_grid_round_corners);
        itemView.setClipToOutline(true);
    }

    private void bindView(View itemView) {
        preview = itemView.findViewById(R.id.file_entry_preview);
        icon = itemView.findViewById(R.id.file_entry_icon);
        iconLayout = itemView.findViewById(R.id.file_entry_icon_layout);
        name = itemView.findViewById(R.id.file_entry_name);
        nameContainer = itemView.findViewById(R.id.file_entry_name_layout);
        selectionOverlay = itemView.findViewById(R.id.selection_overlay);
        shareStatus = itemView.findViewById(R.id.file_share_status);
    }

    @Override
    public void bind(Resource explorerItem, boolean isItemSelected) {
        super.bind(explorerItem, isItemSelected);
        name.setText(explorerItem.getName());
        setContentDescription(explorerItem);
        setupThumbnail(explorerItem, isItemSelected);
        shareStatusIcon.update(explorerItem);

        // The overlay is GONE rather than INVISIBLE when the item is not selected, so it takes no
        // layout space.
        selectionOverlay.setVisibility(isItemSelected ? View.VISIBLE : View.GONE);
    }

    private void setContentDescription(Resource explorerItem) {
        // Only one view carries the item's description: the name for folders (with the folder
        // label prefix), the preview for files. The other is cleared so a recycled view does not
        // keep the previous item's text.
        if (explorerItem.isContainer()) {
            name.setContentDescription(getContentDescriptionForFolder(explorerItem));
            preview.setContentDescription("");
        } else {
            name.setContentDescription("");
            preview.setContentDescription(explorerItem.getName());
        }
    }

    private void setupThumbnail(Resource explorerItem, boolean isItemSelected) {
        Contract.SystemFolder sysFolder = explorerItem.getSystemFolder();

        // An item with a thumbnail URI goes to Glide. Without one, the name is always shown next
        // to the type icon.
        if (!TextUtils.isEmpty(explorerItem.getThumbnailUri())) {
            loadThumbnail(explorerItem, sysFolder, isItemSelected);
        } else {
            nameContainer.setVisibility(View.VISIBLE);
            setupIcon(explorerItem, sysFolder);
        }
    }

    private void loadThumbnail(final Resource resource, final Contract.SystemFolder sysFolder, boolean isItemSelected) {
        if (!TextUtils.isEmpty(resource.getThumbnailUri())) {
            // The name is hidden only for image thumbnails of unselected items; selected items and
            // non-image previews keep the name visible. A null MIME type would throw here.
            if (resource.getMimeType().contains("image") && !isItemSelected) {
                nameContainer.setVisibility(View.GONE);
            } else {
                nameContainer.setVisibility(View.VISIBLE);
            }
            // The icon is shown first as a placeholder while Glide loads, and stays if the load
            // fails.
            setupIcon(resource, sysFolder);
            RequestBuilder<Drawable> glideRequestBuilder = getGlideRequestBuilderProvider()
                    .provideGlideRequestBuilder(resource);
            glideRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            glideRequestBuilder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    Timber.w(e, "Glide was not able to load the image");
                    // On failure the icon view is made visible again, which also hides any partly
                    // shown preview. Returning false lets Glide apply its normal error handling to
                    // the target.
                    setupIcon(resource, sysFolder);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    preview.setVisibility(View.VISIBLE);
                    // INVISIBLE instead of GONE keeps the icon's space in the layout, so the cell
                    // does not change size when the preview appears.
                    iconLayout.setVisibility(View.INVISIBLE);
                    return false;
                }
            });
            glideRequestBuilder.into(preview);
        } else {
            nameContainer.setVisibility(View.VISIBLE);
            setupIcon(resource, sysFolder);
        }
    }

    private void setupIcon(Resource explorerItem, Contract.SystemFolder sysFolder) {
        // Hides the preview and shows the icon. Folders get an icon chosen by their system folder
        // type, and files get one chosen from their name and MIME type.
        preview.setVisibility(View.INVISIBLE);
        iconLayout.setVisibility(View.VISIBLE);
        if (explorerItem.isContainer()) {
            @DrawableRes int iconRes = IconHelper.getFolderIconRes(sysFolder);
            icon.setImageResource(iconRes);
        } else {
            @DrawableRes int iconRes = IconHelper.getFileIconRes(explorerItem.getName(), explorerItem.getMimeType());
            icon.setImageResource(iconRes);
        }
    }

    @Override
    public void onRecycle(ListGlideRequestBuilderProvider glide) {
        // Cancels any pending load and releases the drawable in the preview, so a late result
        // cannot appear in the holder after it is bound to another item.
        glide.getRequestManager().clear(preview);
    }
}
