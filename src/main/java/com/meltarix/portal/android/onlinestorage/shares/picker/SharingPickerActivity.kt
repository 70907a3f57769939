package com.meltarix.portal.android.onlinestorage.shares.picker

import android.app.Activity
import android.view.View

/**
 * Uses no locking, so the value must only be read from one thread, typically the main thread where
 * views live.
 */
fun <T> lazyUnsynchronized(init: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, init)

// Looks the view up on first access and runs applyBlock on it once.
fun <ViewT : View> Activity.lazyBindView(idRes: Int, applyBlock: ((ViewT) -> Unit)? = null): Lazy<ViewT> =
    lazyUnsynchronized {
        // Must not be read before setContentView, or the lookup finds nothing.
        findViewById<ViewT>(idRes).apply {
            applyBlock?.invoke(this)
        }
    }
