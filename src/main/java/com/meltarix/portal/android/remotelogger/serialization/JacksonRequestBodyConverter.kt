/*
 * Serializes each outgoing value to JSON bytes with the given writer and sends them as a UTF-8
 * JSON request body.
 */
package com.meltarix.portal.android.remotelogger.serialization

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

class JacksonRequestBodyConverter<T> (private val adapter: ObjectWriter) : Converter<T, RequestBody> {

    override fun convert (value: T): RequestBody {
        ObjectMapper().writeValueAsBytes(value)

        return adapter.writeValueAsBytes(value).toRequestBody(MEDIA_TYPE)
    }

    companion object {
        /**
         * Parsed once and shared by every body; toMediaTypeOrNull yields null on a malformed
         * string instead of throwing.
         */
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()
    }
}
