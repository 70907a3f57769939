package com.meltarix.portal.android.onlinestorage.shares.picker

import android.view.View
import androidx.fragment.app.Fragment

// Looks the view up in the fragment's view on first access and runs applyBlock on it once.
fun <ViewT : View> Fragment.lazyBindView(idRes: Int, applyBlock: ((ViewT) -> Unit)? = null): Lazy<ViewT> =
    lazyUnsynchronized {
        // Throws if read before the fragment's view exists or after it is destroyed; a new view
        // after recreation is not picked up.
        requireView().findViewById<ViewT>(idRes).apply {
            applyBlock?.invoke(this)
        }
    }
