package com.meltarix.portal.android.onlinestorage.search.timeline

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer
internal class ConsumerWrapper<T>(private val function: (T) -> Unit) : Consumer<T> {
    /**
     * Each item is passed straight to the wrapped function.
     */
    override fun accept(source: T) = function.invoke(source)
}
