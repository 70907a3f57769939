/*
 * Lazy helpers without synchronization. Reading one from two threads can run the initializer
 * twice. The view binder defers findViewById until the first access, when the child must already
 * exist.
 */
package com.meltarix.portal.android.mail.mailutils

import android.view.View

/**
 * A lazy value for use on a single thread (the main thread), without the cost of locking.
 */
fun <T> lazyUnsync(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * Looks the child view up on first access and runs the optional block on it once.
 */
fun <ViewT : View> View.lazyBindView(idRes: Int, applyBlock: ((ViewT) -> Unit)? = null): Lazy<ViewT> =
    lazyUnsync {
        findViewById<ViewT>(idRes).apply { applyBlock?.invoke(this) }
    }
