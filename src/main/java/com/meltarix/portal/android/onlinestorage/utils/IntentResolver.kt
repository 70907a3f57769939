/*
 * Collects the URIs an incoming Intent carries, checking sources in a fixed priority: clip data
 * first, then a DataHelper list selected by a cache-type extra, then EXTRA_STREAM, and finally the
 * intent's data; a null intent yields an empty list.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.content.Intent
import android.net.Uri
import timber.log.Timber

object IntentResolver {

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun getUris(intent: Intent?): List<Uri> {
        val urisResult = mutableListOf<Uri>()
        intent?.run {
            when {
                // Clip data wins even when the cache or stream extras are also present.
                clipData != null -> handleClipData(this, urisResult)
                hasExtra("INTENT_EXTRA_CACHE_DATA_TYPE") -> handleCacheData(urisResult, this)
                hasExtra(Intent.EXTRA_STREAM) -> handleStream(this, urisResult)
                else -> {
                    // Throws if the intent has none of these sources and no data URI.
                    urisResult.add(data!!)
                }
            }
        }
        return urisResult
    }

    private fun handleStream(
        intent: Intent,
        urisResult: MutableList<Uri>
    ) {
        // When EXTRA_STREAM holds a single Uri rather than a list, this returns null, so the
        // fallback reads it as one Parcelable.
        val stream = intent.extras!!.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM)
        if (stream == null) {
            urisResult.add(intent.extras!!.getParcelable(Intent.EXTRA_STREAM)!!)
        } else {
            urisResult.addAll(stream)
        }
    }

    private fun handleCacheData(
        urisResult: MutableList<Uri>,
        intent: Intent
    ) {
        urisResult.clear()
        // The extra must be a DataHelper.DataType; any other serializable throws
        // ClassCastException.
        val result: List<Uri> =
            DataHelper.removeUriList(
                intent.extras!!.getSerializable("INTENT_EXTRA_CACHE_DATA_TYPE") as DataHelper.DataType
            )
        urisResult.addAll(result)

        if (urisResult.isEmpty()) {
            Timber.w("DataHelper.getParcelableList return empty result")
        }
    }

    private fun handleClipData(
        intent: Intent,
        urisResult: MutableList<Uri>
    ) {
        // Items are appended in index order, so an empty ClipData gives an empty list.
        for (position in 0 until intent.clipData!!.itemCount) {
            val uri = intent.clipData!!.getItemAt(position).uri
            urisResult.add(uri)
        }
    }
}
