/*
 * Parses a batch mail response and groups the mail references by their returned status code.
 */
package com.meltarix.portal.commands.mail.rest

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException

import okhttp3.ResponseBody

class MailBatchResponseHandler {

    @Throws(IOException::class)
    fun handleResponseBody(body: ResponseBody): Map<Int,List<String>> {
        val responseMap : Map<String,MailBatchResponseObject> =
                ObjectMapper().readValue(body.byteStream(), object : TypeReference<Map<String, MailBatchResponseObject>>() {})
        // {"m1":200, "m2":404, "m3":200} by status gives 200 → [../../Mail/m1, ../../Mail/m3] and
        // 404 → [../../Mail/m2]. JSON parse errors propagate as IOException.
        return responseMap.map {
            it.value.status to "../../Mail/${it.key}"
        }.groupBy({it.first}, {it.second})
    }
}
