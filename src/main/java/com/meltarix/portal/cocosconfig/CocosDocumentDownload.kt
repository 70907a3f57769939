/*
 * Turns the callback API of the config request executor into a call that returns the document or
 * throws.
 */
package com.meltarix.portal.cocosconfig

import com.meltarix.portal.android.cocos.CocosCallback
import com.meltarix.portal.android.cocos.CocosException
import com.meltarix.portal.android.cocos.CocosRequestExecutor
import com.meltarix.portal.android.lib.commands.CommandException

/**
 * Runs a config request (the executor calls back before it returns) and hands back its document;
 * a failed request becomes a CommandException.
 */
internal fun <DOCUMENT> CocosRequestExecutor<DOCUMENT>.download(): DOCUMENT {
    var document: DOCUMENT? = null
    var error: CocosException? = null
    // The callback must run before executeCocosRequest returns. A later callback leaves document
    // null and produces the no-document exception.
    executeCocosRequest(object : CocosCallback<DOCUMENT> {
        override fun onSuccess(result: DOCUMENT) {
            document = result
        }

        override fun onError(exception: CocosException) {
            error = exception
        }
    })
    // An error takes precedence over a document, and the CocosException becomes the cause, so
    // callers can read its message.
    error?.let { throw CommandException("Config request failed", it) }
    return document ?: throw CommandException("Config request gave no document")
}
