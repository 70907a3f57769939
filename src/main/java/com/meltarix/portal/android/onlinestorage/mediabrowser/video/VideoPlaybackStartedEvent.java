/*
 * Carries the Resource of the video whose preview started playing, for posting on the event bus.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

/**
 * Posted on the event bus when a video preview starts playing, so the other previews of the media
 * browser can stop theirs.
 */
public class VideoPlaybackStartedEvent {

    /**
     * Set once at construction and only ever read afterwards.
     */
    private final Resource resource;

    public VideoPlaybackStartedEvent(Resource resource) {
        this.resource = resource;
    }

    public Resource getResource() {
        return resource;
    }
}
