/*
 * Abstract base for a single media preview page. onCreate reads the resource, account id and
 * miniature size from the fragment arguments and prepares a Glide request manager and a
 * HeaderProvider. loadNetworkThumbnail uses all of these, so it only works after onCreate has run.
 * The info menu item opens the detail screen for the resource. Toolbar changes are forwarded to
 * the host activity through ToolbarActions.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.glide.CachingGlideUrl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.inject.Inject;

public abstract class MediaPreviewBaseFragment extends Fragment {

    /**
     * Argument keys read in onCreate. The arguments must hold a Parcelable resource, a Parcelable
     * AccountId and an int size under them.
     */
    protected static final String KEY_MINIATURE_SIZE = "KEY_MINIATURE_SIZE";
    protected static final String KEY_ITEM = "KEY_ITEM";
    protected static final String KEY_USER_ID = "KEY_USER_ID";

    private AccountId accountId;

    private Resource item;
    private int miniatureSize;
    private RequestManager glideRequestManager;
    private HeaderProvider headerProvider;

    @Inject
    protected Tracker tracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // getArguments must not be null here, or onCreate throws a NullPointerException.
        item = getArguments().getParcelable(KEY_ITEM);
        accountId = getArguments().getParcelable(KEY_USER_ID);
        miniatureSize = getArguments().getInt(KEY_MINIATURE_SIZE);

        // Ties Glide requests to the host activity's lifecycle.
        glideRequestManager = Glide.with(getActivity());

        headerProvider = new HeaderProvider(getContext());
    }

    protected RequestManager getGlideRequestManager() {
        return glideRequestManager;
    }

    /**
     * Loads two images into one view. The small square thumbnail at miniatureSize is shown while
     * the 1920-pixel version loads. If a url cannot be built, a null model reaches Glide and the
     * error drawable is shown. The large image skips the disk cache but may use the memory cache.
     * It is drawn at original size without transformation.
     */
    protected void loadNetworkThumbnail(ImageView imageView, int drawableErrorRes) {
        String urlSmallSquare = ThumbnailUtils.buildThumbnailUrl(item, miniatureSize);
        String urlBigDisplay = ThumbnailUtils.buildThumbnailUrl(item, 1920);

        RequestBuilder<Drawable> thumbnail = getGlideRequestManager()
                .load(urlSmallSquare == null ? null : new CachingGlideUrl(headerProvider, urlSmallSquare, miniatureSize))
                .error(drawableErrorRes)
                .centerInside();

        RequestBuilder<Drawable> requestBuilder = getGlideRequestManager().load(urlBigDisplay != null ? new CachingGlideUrl(headerProvider, urlBigDisplay, 1920) : null)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false);

        requestBuilder.thumbnail(thumbnail)
                .error(drawableErrorRes)
                .override(Target.SIZE_ORIGINAL)
                .dontTransform()
                .into(imageView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_info) {
            // Uses this.item, the previewed resource, because the parameter of the same name
            // refers to the selected MenuItem.
            MediaDetailActivity.showWithResult(getActivity(), this.item, 9657);
            tracker.callTracker(TrackerSection.ACTION_META_DATA_OPEN);
        }
        // Always returns the superclass result, so the menu event is not marked as consumed here.
        return super.onOptionsItemSelected(item);
    }

    protected void toggleToolbar() {
        // The cast throws ClassCastException if the host activity does not implement
        // ToolbarActions. The null check only covers a fragment that is not attached.
        ToolbarActions actions = (ToolbarActions) getActivity();
        if (actions != null) {
            actions.toggleToolbar();
        }
    }

    protected void setToolbarVisibility(int visibility) {
        ToolbarActions actions = (ToolbarActions) getActivity();
        if (actions != null) {
            actions.setToolbarVisibility(visibility);
        }
    }

    /**
     * Only switches between GONE and VISIBLE. An INVISIBLE view is left unchanged.
     */
    protected void toggleView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    public Resource getItem() {
        return item;
    }

    public AccountId getAccountId() {
        return accountId;
    }

    /**
     * Implemented by the host activity so preview fragments can control its toolbar.
     */
    public interface ToolbarActions {
        void toggleToolbar();

        void setToolbarVisibility(int visibility);
    }
}
