/*
 * Holds an immutable snapshot of the search screen, with a builder that copies an old snapshot and
 * replaces single fields, so every update yields a new SearchState and the old one is left
 * untouched.
 */
package com.meltarix.portal.android.onlinestorage.search

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.utils.Unique

/**
 * What the search screen shows: the found resources, the loading state and the last error (each
 * error wrapped once, so the same error is reported once).
 */
data class SearchState(
    val resources: List<Resource> = emptyList(),
    val state: LoadingState? = null,
    val exception: Unique<Throwable>? = null
) {
    /** Builds a new state from an old one, changing only what is set. */
    class Builder(from: SearchState) {
        private var resources = from.resources
        private var state = from.state
        private var exception = from.exception

        fun setResources(resources: List<Resource>) = apply { this.resources = resources }

        /**
         * Accepts only a non-null state, so once it is set the builder cannot turn it back to
         * null; the exception setter, by contrast, takes null to clear the error.
         */
        fun setState(state: LoadingState) = apply { this.state = state }

        fun setException(exception: Unique<Throwable>?) = apply { this.exception = exception }

        fun build() = SearchState(resources, state, exception)
    }
}
