/*
 * Shows one video item as a paged preview: a thumbnail first, then an embedded player once this
 * page is selected. Selection arrives as a sticky PreviewFragmentSelectedEvent from EventBus. The
 * selected page hides the thumbnail, announces playback, looks up the download URI off the main
 * thread and adds a VideoPlayerFragment child under a fixed tag. A page that is not selected
 * releases and removes that child and shows the thumbnail again. Dragging the pager pauses the
 * player, and the player's control visibility drives the toolbar and the description overlay.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.PreviewFragmentSelectedEvent;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the player-controls visibility listener so the toolbar and description can follow the
 * controls.
 */
public class VideoPreviewFragment extends MediaPreviewBaseFragment implements PlayerControlView.VisibilityListener {

    @Inject
    DownloadUrlRepository downloadUrlRepository;

    @Inject
    OnlineStorageAccountManager accountManager;

    @Inject
    ExceptionHelper exceptionHelper;

    private ImageView imagePreview;
    private FrameLayout videoFrame;
    private ProgressBar progressBar;
    private TextView videoDescription;

    /**
     * Holds the pending download-URI lookup; cleared in onPause so a result arriving after the
     * page pauses cannot start a player. A CompositeDisposable stays usable after clear(), so a
     * later selection can add a new lookup.
     */
    private CompositeDisposable startVideoDisposable = new CompositeDisposable();

    /**
     * Puts the item, thumbnail size and account into the argument bundle, which Android keeps when
     * the fragment is re-created.
     */
    public static VideoPreviewFragment newInstance(@NonNull Resource item, int miniatureSize, AccountId userId) {
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_ITEM", item);
        args.putInt("KEY_MINIATURE_SIZE", miniatureSize);
        args.putParcelable("KEY_USER_ID", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Injection must happen before onCreateView registers with EventBus, because a sticky
        // event delivered on registration can reach showVideoPlayer, which uses
        // downloadUrlRepository.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragmet_video_preview, container, false);
        bindView(view);

        videoDescription.setText(getItem().getDescription());

        // The description view is shown only for a non-empty description; otherwise it is GONE and
        // takes no space.
        if (!StringUtils.isEmpty(getItem().getDescription())) {
            videoDescription.setVisibility(View.VISIBLE);
        } else {
            videoDescription.setVisibility(View.GONE);
        }

        loadNetworkThumbnail(imagePreview, R.drawable.cloud_ic_thumb_video);
        // Registering delivers the latest sticky PreviewFragmentSelectedEvent at once, so a page
        // created while already selected starts playback without waiting for a new event. This is
        // undone in onDestroyView.
        EventBus.getDefault().register(this);

        return view;
    }

    private void bindView(View view) {
        imagePreview = view.findViewById(R.id.image_preview);
        videoFrame = view.findViewById(R.id.exo_container);
        progressBar = view.findViewById(R.id.loading_spinner);
        videoDescription = view.findViewById(R.id.video_description);
        imagePreview.setOnClickListener((v) -> onClickBackground());
    }

    private void onClickBackground() {
        toggleToolbar();
    }

    /**
     * Switches the page into player mode: frame and spinner visible, thumbnail hidden, other pages
     * notified, then the URI lookup starts.
     */
    private void showVideoPlayer() {
        displayPreviewImage(false);
        notifyOtherFragmentsThatVideoPlaybackStarted();

        // The lookup runs on the io scheduler and its result is handled on the main thread, where
        // views may be touched. An exception thrown by the lookup itself goes to CrashInfo rather
        // than to the user.
        startVideoDisposable.add(
                Single.fromCallable(() -> downloadUrlRepository.getDownloadUriForResource(getItem()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> {
                                    if (result instanceof Result.Success) {
                                        startVideoPlayer(((Result.Success<Uri, Exception>)result).getData());
                                    } else if (result instanceof Result.Error) {
                                        // A Result.Error hides the spinner and lets
                                        // exceptionHelper show the failure; the thumbnail stays
                                        // hidden.
                                        Exception error = ((Result.Error<Uri, Exception>)result).getError();
                                        progressBar.setVisibility(View.GONE);
                                        exceptionHelper.handleException(getActivity(), getView(), error, getChildFragmentManager());
                                    }
                                },
                                err -> CrashInfo.submitHandledCrash(err, "Unexpected exception in getDownloadUriForResource()")
                        )
        );
    }

    private void startVideoPlayer(Uri resourceUri) {
        // Nothing is started for a null or empty URI, or when the activity is gone or finishing.
        if (resourceUri != null && !TextUtils.isEmpty(resourceUri.toString()) &&
                getActivity() != null && !getActivity().isFinishing()) {

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace() leaves at most one player in the frame, and the tag must match the one
            // getPlayerFragment looks up.
            fragmentTransaction.replace(R.id.exo_container, VideoPlayerFragment.newInstance(resourceUri), "VideoPlayerFragment");
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws if
            // the result arrives after the state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void notifyOtherFragmentsThatVideoPlaybackStarted() {
        // Carries this item so receivers can tell which video started.
        EventBus.getDefault().post(new VideoPlaybackStartedEvent(getItem()));
    }

    /**
     * true shows only the thumbnail; false shows the video frame with the spinner over it until
     * the player takes over.
     */
    private void displayPreviewImage(boolean isPreviewImage) {
        videoFrame.setVisibility(isPreviewImage ? View.GONE : View.VISIBLE);
        imagePreview.setVisibility(isPreviewImage ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(isPreviewImage ? View.GONE : View.VISIBLE);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(ViewPagerSwipeEvent event) {
        // Pauses as soon as the user starts dragging, not when the swipe settles; the player stays
        // attached.
        if (event.getState() == ViewPager.SCROLL_STATE_DRAGGING) {
            VideoPlayerFragment playerFragment = getPlayerFragment();

            if (playerFragment != null) {
                playerFragment.pausePlayback();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true)
    public void onEvent(PreviewFragmentSelectedEvent event) {
        // Compared by resource id, so the page holding the selected item plays and every other
        // page stops.
        if (getItem().getResourceId().equals(event.getSelectedResource().getResourceId())) {
            showVideoPlayer();
        } else {
            stopVideoPlayer();
        }
    }

    /**
     * When no player child exists, nothing changes, including the thumbnail's visibility.
     */
    private void stopVideoPlayer() {
        VideoPlayerFragment playerFragment = getPlayerFragment();

        if (playerFragment != null) {
            playerFragment.releasePlayer();
            getChildFragmentManager().beginTransaction().remove(playerFragment).commit();
            displayPreviewImage(true);
        }
    }

    private VideoPlayerFragment getPlayerFragment() {
        // Returns null both when no fragment has the tag and when it is of another type.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("VideoPlayerFragment");

        if (fragment instanceof VideoPlayerFragment) {
            return (VideoPlayerFragment) fragment;
        } else {
            return null;
        }
    }

    /**
     * Listener for changes in the visibility of the player's controls.
     * We use this to show or hide the preview toolbar.
     *
     * @param visibility The new visibility of the player controls.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        // The same View constant is passed on, so the toolbar and description appear and vanish
        // together with the controls.
        setToolbarVisibility(visibility);

        // An empty description stays GONE even when the controls appear.
        if (!StringUtils.isEmpty(getItem().getDescription())) {
            videoDescription.setVisibility(visibility);
        }
    }

    @Override
    protected void toggleToolbar() {
        super.toggleToolbar();

        // Keeps the description in step with the toolbar, but only when there is text to show.
        if (!StringUtils.isEmpty(getItem().getDescription())) {
            toggleView(videoDescription);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the URI lookup is cancelled here; an already attached player is not touched.
        startVideoDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps events from reaching this fragment after its views are
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
