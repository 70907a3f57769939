/*
 * Turns ExoPlayer playback errors into localized messages and a retry-or-stop decision sent
 * through the callback. On each error, onPlayerError builds a message from the exception type and
 * its cause. It passes that message to onError only if the same text hasn't been sent since the
 * player last reached STATE_READY, and it logs the error every time. It then calls onRetry when
 * the exception's cause is an invalid HTTP response code, and onStop otherwise. The set of sent
 * messages is the only shared state, and onPlayerStateChanged clears it.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video

import android.content.Context
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.meltarix.portal.android.onlinestorage.module.R
import timber.log.Timber

class ExoPlaybackErrorHandler(
        private val applicationContext: Context,
        private val errorHandlerCallback: ErrorHandlerCallback
) : Player.EventListener {

    interface ErrorHandlerCallback {
        fun onRetry()
        fun onStop()
        fun onError(errorMessage: String)
    }

    /**
     * Texts already passed to onError, so repeated failures of the same kind don't flood the user;
     * it is cleared once playback is ready again.
     */
    private val errorMessages: MutableSet<String> = HashSet()

    override fun onPlayerError(e: ExoPlaybackException) {
        val message = createErrorMessage(e)
        showErrorMessageOnce(e, message)
        handleError(e)
    }

    private fun createErrorMessage(e: ExoPlaybackException): String {
        return when (e.type) {
            ExoPlaybackException.TYPE_SOURCE -> createSourceErrorMessage(e)
            ExoPlaybackException.TYPE_RENDERER -> createRendererErrorMessage(e)
            else -> createUnexpectedErrorMessage()
        }
    }

    /**
     * HTTP response-code failures map to server-not-accessible, and content-type or parser
     * failures map to unsupported media. Any other source exception gives the generic text, and so
     * does a null one.
     */
    private fun createSourceErrorMessage(e: ExoPlaybackException): String {
        return e.sourceException?.let {
            when (it) {
                is HttpDataSource.InvalidResponseCodeException ->
                    applicationContext.getString(R.string.cloud_temp_server_not_accessible)
                is HttpDataSource.InvalidContentTypeException, is ParserException ->
                    applicationContext.getString(R.string.cloud_error_unsupported_media)
                else -> applicationContext.getString(R.string.cloud_unexpected_error)
            }
        } ?: createUnexpectedErrorMessage()
    }

    private fun createRendererErrorMessage(e: ExoPlaybackException): String {
        return when (val rendererException = e.rendererException) {
            is MediaCodecRenderer.DecoderInitializationException -> {
                // A null codecInfo means no decoder was found, so the message names the mime type;
                // otherwise it names the decoder that failed to instantiate.
                val codecInfo = rendererException.codecInfo
                if (codecInfo == null) {
                    applicationContext.getString(
                            R.string.cloud_error_no_decoder, rendererException.mimeType)
                } else {
                    applicationContext.getString(
                            R.string.cloud_error_instantiating_decoder, codecInfo?.name)
                }
            }
            else -> {
                createUnexpectedErrorMessage()
            }
        }
    }

    private fun createUnexpectedErrorMessage(): String {
        return applicationContext.getString(R.string.cloud_unexpected_error)
    }

    private fun handleError(e: ExoPlaybackException) {
        if (e.cause is HttpDataSource.InvalidResponseCodeException) {
            // server error, try again.
            errorHandlerCallback.onRetry()
        } else {
            errorHandlerCallback.onStop()
        }
    }

    private fun showErrorMessageOnce(e: ExoPlaybackException, message: String) {
        // Deduplication is by the final message text, so two different exceptions that map to the
        // same string are reported once.
        if (!errorMessages.contains(message)) {
            errorMessages.add(message)
            errorHandlerCallback.onError(message)
        }
        // Logging happens on every error, including ones whose message the callback never sees.
        Timber.e(e, message)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            errorMessages.clear()
        }
    }
}
