/*
 * Sends a one-click unsubscribe POST to the given URI with the form body
 * "List-Unsubscribe=One-Click". It reports whether the server answered with a success status.
 */
package com.meltarix.portal.commands.mail.rest

import com.meltarix.portal.android.lib.commands.Command
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber

class OneClickUnsubscribeCommand(
    private val unsubscribeUri: String
) : Command<Boolean?> {

    /**
     * Each command instance builds its own client.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient()

    /**
     * Returns the response's success flag, which the use block reads before closing the response.
     * Returns false when the URI cannot be parsed (IllegalArgumentException) or the call fails
     * with IOException.
     */
    override fun doCommand(): Boolean? {
        try {
            val request = Request.Builder()
                .url(unsubscribeUri)
                .post("List-Unsubscribe=One-Click".toRequestBody("application/x-www-form-urlencoded".toMediaTypeOrNull()))
                .build()
            Timber.d("Unsubscribing from newsletter with URI %s", unsubscribeUri)
            val response: Response = okHttpClient.newCall(request).execute()
            response.use {
                Timber.d("Unsubscribing request done. - %s", it.toString())
                return it.isSuccessful
            }
        } catch (exception: IOException) {
            Timber.w(exception, "Unsubscribing with one click failed.")
        } catch (exception: IllegalArgumentException) {
            Timber.w(exception, "Unsubscribing with one click failed.")
        }

        return false
    }
}
