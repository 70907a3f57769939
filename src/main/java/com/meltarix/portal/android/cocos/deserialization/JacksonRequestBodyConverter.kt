/*
 * Turns a value into an OkHttp request body that holds the JSON bytes from the supplied writer,
 * labelled as UTF-8 JSON.
 */
package com.meltarix.portal.android.cocos.deserialization

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Converter

class JacksonRequestBodyConverter<T>(
    private val adapter: ObjectWriter
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        ObjectMapper().writeValueAsBytes(value)
        return RequestBody.create(MEDIA_TYPE, adapter.writeValueAsBytes(value))
    }
    
    companion object {
        /**
         * Parsed once for the class rather than on every request.
         */
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()
    }
}
