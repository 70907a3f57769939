package com.meltarix.portal.android.remotelogger

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Response
import java.io.IOException

/**
 * Preforms the http request to the remote logger endpoint. Depending on the type of the document an
 * appropriate converter is registered.
 */
class RemoteLoggerBackend(
    private val backendInterface: RemoteLoggerRestInterface,
    private val endPointUrl: String
) {
    /**
     * Unknown JSON fields are ignored and unknown enum values fall back to their default, so extra
     * keys in a document never make the conversion fail.
     */
    private val mapper = ObjectMapper()
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
        .registerKotlinModule()

    /**
     * Preforms a blocking http request to the endpoint.
     * @param document: Either a [String], which is sent as plain text, or any other object, which is
     * converted to a map first.
     */
    @Throws(IOException::class)
    fun<DOCUMENT> preformRequest(document: DOCUMENT): Response<RemoteLoggerResponse> {
        return if(document is String) {
            // Strings bypass the mapper and go out as UTF-8 plain text.
            val extractedBody =
                RequestBody.create("text/plain; charset=UTF-8".toMediaTypeOrNull(), document)

            backendInterface.preformRemoteLoggerRequest(endPointUrl, extractedBody).execute()
        }
        else {
            // Any non-String document is turned into a map through Jackson, so only its
            // serializable properties are sent as the JSON body.
            val extractedPayload = mapper.convertValue(document, Map::class.java) as Map<String, Any>

            backendInterface.preformRemoteLoggerRequest(endPointUrl, extractedPayload).execute()
        }
    }

    /**
     * Formats the subclasses of [RemoteLoggerResult] depending on the [Response]. It is REQUIRED
     * that retrofit is configurated with a serializer/deserializer that can convert json data to an objet.
     *
     * __The status result is cross checked as a json-string, too.__
     */
    fun formatResponse(response: Response<RemoteLoggerResponse>): RemoteLoggerResult{
        // Kept as the error message when the code is not 201 or the body is null.
        var errorString = "something went wrong: $response"

        //Each successful response has the http code 201.
        if(response.code() == 201) {
            val responseBody = response.body()

            if(responseBody != null) {
                // A 201 alone is not enough; the body's result must also equal "created".
                if(responseBody.result == "created") {
                    return RemoteLoggerResult.Success(response)
                }
                // Reached only for a 201 with a body whose result differs from "created".
                errorString = "Request executed successfully but the document was not written to the index"
            }
        }
        return RemoteLoggerResult.Error(RemoteLoggerException(errorString))
    }
}
