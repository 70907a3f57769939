/*
 * Serves ExoPlayer reads over HTTP through the given OkHttpClient, turning each DataSpec into a
 * GET with a Range header when only part of the file is wanted. open sends the request and works
 * out how many bytes are left to serve, read serves from the response body until that count runs
 * out, and close frees the response. Transfer callbacks from BaseDataSource frame each open–close
 * pair.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

/**
 * Streams a video over the cloud module's OkHttp client (so its session headers go with each
 * request), asking the server for the requested byte range.
 */
class OkHttpVideoDataSource(private val client: OkHttpClient) : BaseDataSource(true) {

    /**
     * Response and body stream of the current open; both stay null between close and the next
     * open.
     */
    private var response: Response? = null
    private var stream: InputStream? = null
    private var uri: Uri? = null
    /**
     * Bytes still to serve, or C.LENGTH_UNSET when the length is unknown, in which case read
     * serves until the stream ends.
     */
    private var bytesRemaining = C.LENGTH_UNSET.toLong()

    /**
     * execute blocks, so open must run off the main thread, which is where ExoPlayer's loader
     * calls it.
     */
    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)
        uri = dataSpec.uri
        val request = Request.Builder().url(dataSpec.uri.toString()).apply {
            // Without an offset and without a length no Range header is sent and the whole file is
            // requested.
            if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
                // Example: position 100 and length 50 give "bytes=100-149", and position 100 with
                // an unset length gives "bytes=100-".
                val end = if (dataSpec.length == C.LENGTH_UNSET.toLong()) "" else (dataSpec.position + dataSpec.length - 1).toString()
                header("Range", "bytes=${dataSpec.position}-$end")
            }
        }.build()
        // Network failures are rethrown as HttpDataSourceException of type open, which ExoPlayer's
        // error handling expects.
        val call = try {
            client.newCall(request).execute()
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException(e, dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN)
        }
        response = call
        // Non-2xx answers close the response and clear the field before throwing, so the later
        // close call does not report a transfer as ended.
        if (!call.isSuccessful) {
            val code = call.code
            call.close()
            response = null
            throw HttpDataSource.InvalidResponseCodeException(code, null, emptyMap(), dataSpec, ByteArray(0))
        }
        val body = call.body ?: throw HttpDataSource.HttpDataSourceException("No body", dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN)
        stream = body.byteStream()
        // A 200 answer to a range request carries the whole file: skip to the position.
        if (call.code == 200 && dataSpec.position > 0) {
            stream!!.skip(dataSpec.position)
        }
        // contentLength is -1 when the server does not send it.
        val contentLength = body.contentLength()
        bytesRemaining = when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            // Example: a 200 answer for a 1000-byte file at position 300 leaves 700 bytes, while a
            // 206 answer's length already covers only the requested range.
            contentLength >= 0 -> if (call.code == 200) contentLength - dataSpec.position else contentLength
            else -> C.LENGTH_UNSET.toLong()
        }
        transferStarted(dataSpec)
        return bytesRemaining
    }

    /**
     * A request for zero bytes returns 0 and never touches the stream.
     */
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        if (readLength == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        // Caps the read at what is left, e.g. 10 bytes remaining and a 4096-byte request read only
        // 10.
        val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) readLength else minOf(readLength.toLong(), bytesRemaining).toInt()
        // A stream that is not open reads as end of input instead of throwing.
        val read = stream?.read(buffer, offset, toRead) ?: return C.RESULT_END_OF_INPUT
        if (read == -1) return C.RESULT_END_OF_INPUT
        // The count is only kept when the length is known; otherwise the stream's own end marks
        // the finish.
        if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = uri

    /**
     * Safe to call more than once; the wasOpen check means transferEnded is reported only for a
     * close that had a response.
     */
    override fun close() {
        val wasOpen = response != null
        stream?.close()
        response?.close()
        stream = null
        response = null
        uri = null
        if (wasOpen) transferEnded()
    }

    /**
     * Each createDataSource builds a fresh instance, so per-request state is never shared while
     * the client is.
     */
    class Factory(private val client: OkHttpClient) : DataSource.Factory {
        override fun createDataSource(): DataSource = OkHttpVideoDataSource(client)
    }
}
