/*
 * Shows one image resource inside a pager, loading it from a local file when one exists and
 * otherwise from the network. Zoom changes feed decideViewPagerSwipeEnabled, so the hosting
 * activity's pager swipe is off while the image is zoomed in. A single tap asks the activity to
 * toggle its toolbar and the description. The activity is cast to ToolbarActions and
 * ViewPagerSwipeEnabler, so it has to implement both.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.image;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;

public class ImagePreviewFragment extends MediaPreviewBaseFragment {

    private PhotoView photoView;
    private TextView imageDescription;
    private ViewPagerSwipeEnabler viewPagerSwipeEnabler;

    /**
     * Arguments go into a Bundle so the system can recreate the fragment with the same resource,
     * thumbnail size and account.
     */
    public static ImagePreviewFragment newInstance(Resource resource, int thumbnailSize, AccountId accountId) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_ITEM", resource);
        args.putInt("KEY_MINIATURE_SIZE", thumbnailSize);
        args.putParcelable("KEY_USER_ID", accountId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("squid:S3838")
    public ImagePreviewFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before the view is created, so injected members
        // are ready in onCreateView.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_image_preview_fragment, container, false);
        photoView = view.findViewById(R.id.image_preview);
        imageDescription = view.findViewById(R.id.image_description);
        File imageFile = FileUtils.getFileForUri(getAccountId(), getItem());

        // The local file is used only for a non-temporary resource whose file exists and whose
        // MIME type is an image; every other case loads the network thumbnail, passing
        // cloud_ic_thumb_image.
        if (!ResourceHelper.isTempResource(getItem().getResourceId()) && imageFile != null && isImage()) {
            loadLocalThumbnail(imageFile);
        } else {
            loadNetworkThumbnail(photoView, R.drawable.cloud_ic_thumb_image);
        }

        photoView.setContentDescription(getItem().getName());
        photoView.setOnDoubleTapListener(new ImageDoubleTapListener(photoView.getAttacher(), () -> {
            // The tap toggles the description only when it is non-empty, so an empty description
            // stays hidden.
            ToolbarActions activity = (ToolbarActions) getActivity();
            if (activity != null) {
                activity.toggleToolbar();
                if (!StringUtils.isEmpty(getItem().getDescription())) {
                    toggleView(imageDescription);
                }
            }
        }));
        photoView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> decideViewPagerSwipeEnabled());
        imageDescription.setText(getItem().getDescription());
        if (!StringUtils.isEmpty(getItem().getDescription())) {
            imageDescription.setVisibility(View.VISIBLE);
        } else {
            imageDescription.setVisibility(View.GONE);
        }
        // Called once after setup so the pager swipe state matches the initial scale.
        decideViewPagerSwipeEnabled();
        return view;
    }

    /**
     * Looks up the activity lazily and caches it. Scales of 1.1 or more disable the pager swipe so
     * panning a zoomed image does not change page; for example, 1.0 enables swipe and 1.5 disables
     * it.
     */
    private void decideViewPagerSwipeEnabled() {
        if (viewPagerSwipeEnabler == null) {
            viewPagerSwipeEnabler = (ViewPagerSwipeEnabler) getActivity();
        }

        if (viewPagerSwipeEnabler == null) {
            return;
        }

        if (photoView.getScale() >= 1.1) {
            viewPagerSwipeEnabler.disableSwipe();
        } else {
            viewPagerSwipeEnabler.enableSwipe();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, swipe is re-enabled whatever the current scale.
        if (viewPagerSwipeEnabler == null) {
            viewPagerSwipeEnabler = (ViewPagerSwipeEnabler) getActivity();
        }
        if (viewPagerSwipeEnabler != null) {
            viewPagerSwipeEnabler.enableSwipe();
        }
    }

    private boolean isImage() {
        return MimeUtils.isImage(getItem().getMimeType());
    }

    private void loadLocalThumbnail(File imageFile) {
        getGlideRequestManager()
                .load(imageFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerInside()
                .into(photoView);
    }

    public interface ViewPagerSwipeEnabler {
        void enableSwipe();

        void disableSwipe();
    }
}
