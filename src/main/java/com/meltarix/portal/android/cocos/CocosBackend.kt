/*
 * Runs one synchronous lookup call against the CoCos service and hands either the parsed document
 * or a CocosException to the callback. executeCocosRequest picks the draft or the regular endpoint
 * and executes it on the calling thread. parseResponse then checks the status and body, and
 * serializeResponse maps the JSON with the caller-supplied CocosType and unwraps the first payload
 * document. Non-200 status, a missing body, a non-SUCCESS merge status and IO errors all end in
 * callback.onError.
 */
package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.meltarix.portal.android.cocos.configurationtypes.ConfigurationType
import com.meltarix.portal.android.cocos.model.CocosRestResponse
import com.meltarix.portal.android.cocos.model.context.CocosContext

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Response

internal class CocosBackend<DOCUMENT>(
    private val backendInterface: CocosRestInterface,
    private val configType: ConfigurationType,
    private val bundleId: String,
    private val useDraftCocos: Boolean,
    private val userAgent: String,
    private val xUiAppHeader: String,
    private val callback: CocosCallback<DOCUMENT>,
    private val cocosType: CocosType
) {
    /**
     * Unknown JSON properties are ignored and unknown enum names fall back to the enum's default
     * value, so extra server fields don't break parsing.
     */
    private val mapper: ObjectMapper = ObjectMapper()
        .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).registerKotlinModule()

    internal fun executeCocosRequest(cocosContext: CocosContext) {
        try {
            val retrofitCall = if (useDraftCocos) {
                backendInterface.executeCocosRequestDraft(userAgent, xUiAppHeader, configType.typeValue, bundleId, cocosContext)
            } else {
                backendInterface.executeCocosRequest(userAgent, xUiAppHeader, configType.typeValue, bundleId, cocosContext)
            }
            // execute blocks the calling thread until the response arrives.
            val response = retrofitCall.execute()
            callback.onSuccess(parseResponse(response))
        } catch (cocosException: CocosException) {
            callback.onError(cocosException)
        } catch (e: IOException) {
            callback.onError(CocosException("Request to cocos failed", e))
        }
    }

    private fun parseResponse(response: Response<ResponseBody>): DOCUMENT {
        // Only status 200 is accepted, so other 2xx codes such as 204 also throw.
        val body: String = if (response.code() == 200) {
            response.body()?.string()
        } else {
            throw CocosException("The CoCos request failed, HTTP status: ${response.code()}")
        } ?: throw CocosException("The CoCos request failed, BODY is null")
        return serializeResponse(body)
    }

    private fun serializeResponse(body: String): DOCUMENT {
        // cocosType supplies the full CocosRestResponse<DOCUMENT> type, which is how the generic
        // DOCUMENT is resolved at runtime.
        val cocosRestResponse = mapper.readValue<CocosRestResponse<DOCUMENT>>(body, cocosType.getJavaType())
        if (cocosRestResponse.mergeStatus != "SUCCESS") {
            throw CocosException("The CoCos request failed, merge status not SUCCESS")
        }
        // Only the first lookup payload is used; an empty list or a null document throws.
        cocosRestResponse.lookupPayload.firstOrNull()?.document?.let {
            return it
        } ?: throw CocosException("The CoCos request failed, invalid response")
    }
}
