/*
 * Gives Retrofit JSON request bodies written by one shared Jackson mapper, while declining all
 * response types. create configures the mapper once, and each request converter wraps an
 * ObjectWriter bound to the parameter's declared type.
 */
package com.meltarix.portal.android.cocos.deserialization

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class JacksonConverterFactory private constructor(private val mapper: ObjectMapper) : Converter.Factory() {

    /**
     * Returning null tells Retrofit this factory cannot read responses, so Retrofit tries the next
     * registered factory.
     */
    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<Annotation>?,
        retrofit: Retrofit?
    ) = null

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<Annotation>?,
        methodAnnotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, RequestBody> {
        // A null type throws here, and binding the writer to the declared type keeps generic
        // arguments when serializing.
        val javaType = mapper.typeFactory.constructType(type!!)
        val adapter = mapper.writerFor(javaType)
        return JacksonRequestBodyConverter<Any>(adapter)
    }

    companion object {
        @JvmStatic
        fun create(): JacksonConverterFactory {
            val mapper = ObjectMapper()
                .registerKotlinModule()
                .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)

            return JacksonConverterFactory(mapper)
        }
    }
}
