/*
 * Reads a response body's character stream into T with the given reader, and closes the body
 * whether reading succeeds or fails.
 */
package com.meltarix.portal.android.remotelogger.serialization

import com.fasterxml.jackson.databind.ObjectReader
import okhttp3.ResponseBody
import retrofit2.Converter

class JacksonResponseBodyConverter<T> (private val adapter: ObjectReader) : Converter<ResponseBody, T> {

    override fun convert (responseBody: ResponseBody): T = responseBody.use { adapter.readValue(it.charStream()) }
}
