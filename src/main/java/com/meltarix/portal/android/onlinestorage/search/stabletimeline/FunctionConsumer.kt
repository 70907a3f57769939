/*
 * Wraps a Kotlin (Any) -> Unit function as an RxJava Consumer that passes each accepted value
 * straight to it.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(data: Any) {
        function(data)
    }
}
