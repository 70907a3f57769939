/*
 * Serializes a request value to JSON bytes with the ObjectWriter that JacksonConverterFactory
 * supplies. It then wraps those bytes in an OkHttp body labelled as UTF-8 JSON.
 */
package com.meltarix.portal.android.lib.appmon.serialization

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Converter

internal class JacksonRequestBodyConverter<T>(
        private val adapter: ObjectWriter
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        ObjectMapper().writeValueAsBytes(value)
        val bytes = adapter.writeValueAsBytes(value)
        return RequestBody.create(MEDIA_TYPE, bytes)
    }

    companion object {
        /**
         * The media type is parsed once and shared; toMediaTypeOrNull returns null for a malformed
         * string.
         */
        private val MEDIA_TYPE: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
    }
}
