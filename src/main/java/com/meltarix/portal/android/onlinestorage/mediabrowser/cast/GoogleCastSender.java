/*
 * Sends a storage resource to a connected Cast device and reports session changes back to the
 * screen that owns it. The constructor obtains the shared session manager, and resume and pause
 * add and remove an inner listener, so they belong in matching lifecycle callbacks of the owner.
 * When a session starts the owner gets invalidateMenu and then connected; on resume it gets only
 * invalidateMenu. castItem turns the resource into media info through getMediaInfo and loads it on
 * the receiver as a one-item queue.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.cast;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.common.base.Strings;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;

import timber.log.Timber;

public class GoogleCastSender {
    /**
     * Created once and reused so that pause removes the same instance that resume added.
     */
    private final SessionManagerListener<Session> sessionManagerListener;
    /**
     * Stays null when Cast is unavailable; every public method checks for that and then does
     * nothing or reports not connected.
     */
    private SessionManager sessionManager;
    private final GoogleCastSenderListener listener;

    public GoogleCastSender(Context context, GoogleCastSenderListener listener) {
        this.sessionManagerListener = new SessionManagerListenerImpl();
        // Any exception from getting the shared Cast context is only logged, so the screen still
        // works without casting.
        try {
            this.sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        } catch (Exception e) {
            Timber.e("Play services is not supporting casting: %s", e.getMessage());
        }
        this.listener = listener;
    }

    public void resume() {
        if (this.sessionManager != null)
            this.sessionManager.addSessionManagerListener(this.sessionManagerListener);
    }

    public void pause() {
        if (this.sessionManager != null)
            this.sessionManager.removeSessionManagerListener(this.sessionManagerListener);
    }

    public void castItem(Resource resource) {
        if (this.sessionManager == null) return;

        CastSession castSession = this.sessionManager.getCurrentCastSession();
        // Without a connected session nothing is sent and the call returns silently.
        if (castSession != null && castSession.isConnected()) {
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();

            String castUri = resource.getDownloadUri();
            Timber.i("IsPlaying: " + remoteMediaClient.isPlaying() + " IsBuffering: " + remoteMediaClient.isBuffering());
            Timber.i("Cast URI: %s", castUri);

            // Autoplay starts playback as soon as the item is loaded on the receiver.
            MediaQueueItem mediaItem = new MediaQueueItem.Builder(getMediaInfo(resource, castUri))
                    .setAutoplay(true)
                    .setPreloadTime(10) // Preload/buffer 10 seconds prior to end of playback
                    .build();

            // Replaces the receiver's queue with this one item, starting at index 0; REPEAT_ALL
            // over a one-item queue makes it loop, and no custom data is sent.
            remoteMediaClient.queueLoad(
                    new MediaQueueItem[]{mediaItem}, 0, MediaStatus.REPEAT_MODE_REPEAT_ALL, null);
        }
    }

    /**
     * Chooses metadata by MIME type: video and audio stream the download URI as buffered media,
     * while anything else, including video or audio with an empty castUri, is sent as a photo
     * whose content URL is the thumbnail URL. For example, a video resource with an empty download
     * URI ends in the photo branch.
     */
    private MediaInfo getMediaInfo(Resource resource, String castUri) {
        final String mimeType = resource.getMimeType();
        // The same thumbnail URL, built with 1920, serves as the preview image for video and
        // photos and as the content URL for photos.
        String thumbnailUrl = ThumbnailUtils.buildThumbnailUrl(resource, 1920);

        MediaInfo mediaInfo;
        if (MimeUtils.isVideo(mimeType) && !Strings.isNullOrEmpty(castUri)) {
            // Title and subtitle both carry the resource name, here and in the other two branches.
            MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            movieMetadata.putString(MediaMetadata.KEY_TITLE, resource.getName());
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, resource.getName());
            WebImage image = new WebImage(Uri.parse(thumbnailUrl));
            movieMetadata.addImage(image);

            mediaInfo = new MediaInfo.Builder(resource.getDownloadUri())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType(mimeType)
                    .setMetadata(movieMetadata)
                    .build();
        } else if (MimeUtils.isAudio(mimeType) && !Strings.isNullOrEmpty(castUri)) {
            // Audio metadata gets no image, unlike the other two branches.
            MediaMetadata audioMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
            audioMetadata.putString(MediaMetadata.KEY_TITLE, resource.getName());
            audioMetadata.putString(MediaMetadata.KEY_SUBTITLE, resource.getName());

            mediaInfo = new MediaInfo.Builder(resource.getDownloadUri())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType(mimeType)
                    .setMetadata(audioMetadata)
                    .build();
        } else {
            MediaMetadata photoMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_PHOTO);
            photoMetadata.putString(MediaMetadata.KEY_TITLE, resource.getName());
            photoMetadata.putString(MediaMetadata.KEY_SUBTITLE, resource.getName());
            WebImage image = new WebImage(Uri.parse(thumbnailUrl));
            photoMetadata.addImage(image);

            // STREAM_TYPE_NONE marks this as content that is not a stream.
            mediaInfo = new MediaInfo.Builder(thumbnailUrl)
                    .setStreamType(MediaInfo.STREAM_TYPE_NONE)
                    .setContentType(mimeType)
                    .setMetadata(photoMetadata)
                    .build();
        }
        return mediaInfo;
    }

    /**
     * Runs the same connection test as castItem, so a true result means castItem would send the
     * item.
     */
    public boolean isConnected() {
        if (this.sessionManager == null)
            return false;

        CastSession castSession = this.sessionManager.getCurrentCastSession();
        return castSession != null && castSession.isConnected();
    }

    /**
     * Only session start and resume are forwarded to the owner; end, failure and suspension
     * callbacks are empty, so the owner hears nothing when a session ends.
     */
    private class SessionManagerListenerImpl implements SessionManagerListener<Session> {
        @Override
        public void onSessionEnding(Session session) {

        }

        @Override
        public void onSessionEnded(Session session, int error) {

        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            // The menu refresh is requested before connected is signalled.
            listener.invalidateMenu();
            listener.connected();
        }

        @Override
        public void onSessionStarting(Session session) {

        }

        @Override
        public void onSessionStartFailed(Session session, int error) {

        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            listener.invalidateMenu();
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {

        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {

        }

        @Override
        public void onSessionSuspended(Session session, int reason) {

        }
    }

    /**
     * Implemented by the owning screen; its methods are called from the Cast framework's session
     * events.
     */
    public interface GoogleCastSenderListener {
        void invalidateMenu();

        void connected();
    }
}
