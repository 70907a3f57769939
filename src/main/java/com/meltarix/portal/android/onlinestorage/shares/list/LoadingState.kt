package com.meltarix.portal.android.onlinestorage.shares.list

/**
 * Where loading a list stands: still loading, showing a preview (cached items while the rest
 * loads), done, done with nothing found, or failed.
 */
sealed class LoadingState {
    object LOADING : LoadingState()
    object DONE_PREVIEW : LoadingState()
    object DONE : LoadingState()
    object EMPTY : LoadingState()
    data class Error(val exception: Throwable) : LoadingState()
}
