/*
 * Builds Retrofit converters that move request and response bodies through one shared Jackson
 * mapper. create configures the mapper. Each converter lookup then turns the Retrofit type into a
 * Jackson type and wraps a reader or writer bound to that type.
 */
package com.meltarix.portal.android.remotelogger.serialization

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class JacksonConverterFactory private constructor (private val mapper: ObjectMapper)
    : Converter.Factory () {
    companion object {
        @JvmStatic
        fun create (): JacksonConverterFactory {
            val mapper = ObjectMapper()
                    .registerKotlinModule()
                    .apply {
                        // Unknown enum values map to the enum's Jackson default constant, where
                        // the enum marks one, instead of failing the read.
                        enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                        // JSON fields with no matching property are skipped instead of raising an
                        // error.
                        disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                    }
            return JacksonConverterFactory(mapper)
        }
    }

    /**
     * Never returns null, so Retrofit hands this factory every response type and consults no later
     * factory.
     */
    override fun responseBodyConverter (
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ) : Converter<ResponseBody, out Any>? =
        mapper.typeFactory.constructType(type).let {
            val reader = mapper.readerFor(it)
            JacksonResponseBodyConverter<Any>(reader)
        }

    override fun requestBodyConverter (
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ) : Converter<*, RequestBody>? =
        mapper.typeFactory.constructType(type).let {
            val writer = mapper.writerFor(it)
            JacksonRequestBodyConverter<Any> (writer)
        }
}
