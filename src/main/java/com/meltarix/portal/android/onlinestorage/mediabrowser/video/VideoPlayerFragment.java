/*
 * Owns one ExoPlayerWrapper for as long as the fragment is started: onStart creates and prepares
 * it, and onStop releases it. The playback position moves between players through startPosition,
 * which release fills in and which is also saved in the instance state. Errors reach the fragment
 * through a callback that can retry, release or show a toast. The parent fragment gets controller
 * visibility changes when it implements PlayerControlView.VisibilityListener.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * Plays one video of the media viewer inside its preview page; playback errors are shown once and
 * retried where that can help. The page (the parent fragment) is told when the controls show or
 * hide.
 */
public class VideoPlayerFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the video Uri.
     */
    private static final String ARG_URI = "uri";
    /**
     * Saved-state key for the playback position in milliseconds.
     */
    private static final String STATE_POSITION = "position";

    /**
     * Provides the shared disk cache each new player reads through.
     */
    @Inject
    VideoCacheProvider videoCacheProvider;

    /**
     * Client handed to each new player for its HTTP requests.
     */
    @Inject
    OkHttpClient okHttpClient;

    /**
     * Non-null only between startPlayer and releasePlayer.
     */
    private ExoPlayerWrapper playerWrapper;
    private PlayerView playerView;
    /**
     * Position in milliseconds where the next player starts: 0 at first, then restored from saved
     * state or taken from the last released player.
     */
    private long startPosition;

    /**
     * The Uri is the only argument, read again in startPlayer each time a player is built.
     */
    public static VideoPlayerFragment newInstance(Uri resourceUri) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, resourceUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fields must be set before onStart, which is the first place they are used.
        ComponentProvider.getApplicationComponent().inject(this);
        // Restores the position that onSaveInstanceState wrote, so playback resumes after
        // recreation.
        if (savedInstanceState != null) {
            startPosition = savedInstanceState.getLong(STATE_POSITION);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragment_video_player, container, false);
        playerView = view.findViewById(R.id.player_view);
        // The listener is only wired when the parent implements the interface; other parents get
        // no visibility callbacks.
        if (getParentFragment() instanceof PlayerControlView.VisibilityListener) {
            playerView.setControllerVisibilityListener((PlayerControlView.VisibilityListener) getParentFragment());
        }
        return view;
    }

    /**
     * Starting here and releasing in onStop means no player holds resources while the fragment is
     * stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        startPlayer();
    }

    @Override
    public void onStop() {
        // The player is released before super.onStop, so the position is captured while the
        // fragment is still stopping.
        releasePlayer();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the live position while a player exists, and otherwise the value releasePlayer last
        // stored.
        outState.putLong(STATE_POSITION, playerWrapper != null ? playerWrapper.getPlayer().getCurrentPosition() : startPosition);
    }

    private void startPlayer() {
        // Guards against building a second player when startPlayer runs while one is already
        // active.
        if (playerWrapper != null) {
            return;
        }
        Uri uri = requireArguments().getParcelable(ARG_URI);
        playerWrapper = new ExoPlayerWrapper(requireContext(), videoCacheProvider.getCache(), okHttpClient);
        // The error handler gets the application context so it does not hold the activity.
        playerWrapper.addListener(new ExoPlaybackErrorHandler(requireContext().getApplicationContext(), errorHandlerCallback));
        playerView.setPlayer(playerWrapper.getPlayer());
        // Always starts playing at startPosition as soon as the player is ready.
        playerWrapper.prepare(uri, startPosition, true);
    }

    public void pausePlayback() {
        if (playerWrapper != null) {
            playerWrapper.pause();
        }
    }

    /**
     * Public so the owner can free the player early; with no player it does nothing.
     */
    public void releasePlayer() {
        if (playerWrapper != null) {
            playerWrapper.release();
            // Read after release, which is the point where the wrapper records the last position.
            startPosition = playerWrapper.getLastPosition();
            // The view can be null if this runs before onCreateView; otherwise the view is
            // detached from the released player.
            if (playerView != null) {
                playerView.setPlayer(null);
            }
            playerWrapper = null;
        }
    }

    /**
     * Held in a field so each new player's error handler reports back to this fragment.
     */
    private final ExoPlaybackErrorHandler.ErrorHandlerCallback errorHandlerCallback =
            new ExoPlaybackErrorHandler.ErrorHandlerCallback() {
                @Override
                public void onRetry() {
                    // After a release there is no player to retry, so the retry is skipped.
                    if (playerWrapper != null) {
                        playerWrapper.retry();
                    }
                }

                @Override
                public void onStop() {
                    // Releasing keeps the position in startPosition, so the next onStart resumes
                    // from there.
                    releasePlayer();
                }

                @Override
                public void onError(@NonNull String errorMessage) {
                    // No toast when the fragment is not attached to a context.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            };
}
