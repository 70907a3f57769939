/*
 * A closed set of five loading states, where only Error carries data, the Throwable it wraps.
 */
package com.meltarix.portal.android.onlinestorage.search

sealed class LoadingState {
    object LOADING : LoadingState()
    object DONE : LoadingState()
    object DONE_PREVIEW : LoadingState()
    data class Error(val exception: Throwable) : LoadingState()
    object EMPTY : LoadingState()
}
