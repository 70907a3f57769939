package com.meltarix.portal.ui.permissionPlayOut

import android.webkit.JavascriptInterface
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import timber.log.Timber

/**
 * Interface to implement javascript <-> app communication.
 *
 * @property pppSettings settings necessary to display PPP.
 * @property listener implementation of actions which must be done if appropriate message is sent by js.
 */
class PermissionPlayOutWebInterface(
        private val pppSettings: PPPSettings,
        private val listener: PermissionPlayOutWebInterfaceListener
) {
    companion object {
        /**
         * JavaScript reaches this object through this global name, so changing it breaks the web
         * page's calls.
         */
        const val NAME = "MaM_Mail_App"
    }

    /**
     * The Kotlin module lets Jackson serialize Kotlin data classes such as PPPSettings by their
     * constructor properties.
     */
    private val objectMapper: ObjectMapper = ObjectMapper().registerModule(KotlinModule())

    /**
     * Defines a web interface interaction channel
     */
    interface PermissionPlayOutWebInterfaceListener {
        /**
         * Tells that the webView can be opened
         */
        fun showWebView()

        /**
         * Requests that the webView be closed
         */
        fun closeWebView()

        /**
         * Notifies the observer that the client is ready to receive interactions
         */
        fun permissionClientReady()
    }

    /**
     * Will be called by webView in javaScript to retrieve all necessary parameters.
     * @return Json, serialized settings object.
     */
    @JavascriptInterface
    @Throws(JsonProcessingException::class)
    fun getSettings(): String {
        // A serialization failure propagates as JsonProcessingException to the JavaScript caller
        // rather than returning a partial string.
        return objectMapper.writeValueAsString(pppSettings)
    }

    /**
     * Will be called by WebView in JavaScript when the WebView should be shown.
     */
    @JavascriptInterface
    fun showWebView() {
        // Methods annotated with JavascriptInterface run on a WebView background thread, so
        // listeners must switch threads before touching views.
        Timber.v("showWebView")
        listener.showWebView()
    }

    /**
     * Will be called by WebView in JavaScript when Client wants to close WebView.
     */
    @JavascriptInterface
    fun closeWebView() {
        Timber.v("closeWebView")
        listener.closeWebView()
    }

    /**
     * Will be called by WebView in JavaScript when Client is ready.
     */
    @JavascriptInterface
    fun PermissionClientReady() {
        // The capitalised name is the one JavaScript calls, so it must not be renamed to match
        // Kotlin style.
        Timber.v("PermissionClientReady")
        listener.permissionClientReady()
    }
}
