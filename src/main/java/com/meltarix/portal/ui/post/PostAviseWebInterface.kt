/*
 * Lets page script in a WebView call native code. Each annotated method only forwards the call to
 * the listener.
 */
package com.meltarix.portal.ui.post

import android.webkit.JavascriptInterface

class PostAviseWebInterface(val listener: PostAviseInterfaceListener) {

    companion object {
        const val NAME = "MaM_Mail_App"
    }

    /**
     * WebView runs these calls on a background thread, not the main thread, so a listener that
     * touches views must post to the main thread.
     */
    @JavascriptInterface
    fun isReady() {
        listener.onReady()
    }

    @JavascriptInterface
    fun closeWebApplication() {
        listener.closeWebApp()
    }

    interface PostAviseInterfaceListener {
        fun onReady()
        fun closeWebApp()
    }

}
