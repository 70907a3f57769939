/*
 * Builds Retrofit request-body converters that use a Jackson ObjectMapper with the Kotlin module
 * registered. create() sets up the mapper once. requestBodyConverter then turns each declared
 * parameter type into a typed ObjectWriter and wraps it in JacksonRequestBodyConverter. Because of
 * this, serialization follows the declared type rather than the runtime class.
 */
package com.meltarix.portal.android.lib.appmon.serialization

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

@Suppress("UnstableApiUsage")
internal class JacksonConverterFactory private constructor(private val mapper: ObjectMapper) :
        Converter.Factory() {

    override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // Resolving the reflective Type keeps its generic arguments, so a List<Foo> parameter is
        // written with Foo's serializers.
        val javaType = mapper.typeFactory.constructType(type)
        val writer = mapper.writerFor(javaType)
        return JacksonRequestBodyConverter<Any>(writer)
    }

    // Only request bodies are handled; responses are left to other converters
    override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return null
    }

    companion object {
        @JvmStatic
        fun create(): JacksonConverterFactory {
            val mapper = ObjectMapper().registerKotlinModule()
            // Both settings affect only reading: unknown enum names fall back to the enum default,
            // and unrecognized JSON fields are ignored.
            mapper.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            return JacksonConverterFactory(mapper)
        }
    }

}
