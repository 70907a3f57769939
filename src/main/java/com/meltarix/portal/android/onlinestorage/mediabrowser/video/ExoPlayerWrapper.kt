/*
 * Wraps a SimpleExoPlayer that reads a single progressive media item through a cache-backed data
 * source with an OkHttp upstream. Call prepare to load and start, pause or retry while it runs,
 * and release once at the end; release records the position so a later wrapper can resume from
 * there. A released wrapper cannot be prepared again.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import okhttp3.OkHttpClient

/**
 * A video player that streams one video through the disk cache and the cloud module's HTTP
 * client, and remembers where playback was when it is released.
 */
class ExoPlayerWrapper(context: Context, cache: Cache, okHttpClient: OkHttpClient) {

    /**
     * Built from the application context, so the player holds no reference to the activity.
     */
    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context.applicationContext).build()

    /**
     * Reads try the cache first and fetch missing ranges through OkHttpVideoDataSource; with
     * FLAG_IGNORE_CACHE_ON_ERROR a cache error makes the read carry on from the network without
     * the cache.
     */
    private val dataSourceFactory = CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(OkHttpVideoDataSource.Factory(okHttpClient))
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

    /**
     * Playback position in milliseconds, set only by release and 0 before that.
     */
    var lastPosition: Long = 0
        private set

    /**
     * startPosition is in milliseconds; with playWhenReady false the video loads and waits paused
     * at that position.
     */
    fun prepare(uri: Uri, startPosition: Long, playWhenReady: Boolean) {
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        player.setMediaSource(mediaSource, startPosition)
        player.prepare()
        player.playWhenReady = playWhenReady
    }

    /**
     * Expression body returning Unit; listeners are attached to the underlying player and end with
     * it on release.
     */
    fun addListener(listener: Player.EventListener) = player.addListener(listener)

    fun pause() {
        player.playWhenReady = false
    }

    /**
     * Re-prepares the media source already set, after a playback error stopped the player.
     */
    fun retry() {
        player.prepare()
    }

    fun release() {
        // The position must be read before release, because the released player cannot be used
        // afterwards.
        lastPosition = player.currentPosition
        player.release()
    }
}
