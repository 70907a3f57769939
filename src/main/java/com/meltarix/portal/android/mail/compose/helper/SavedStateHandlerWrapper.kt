/*
 * Passes typed reads and writes through to a SavedStateHandle.
 */
package com.meltarix.portal.android.mail.compose.helper

import androidx.lifecycle.SavedStateHandle

/**
 * The compose view model's state that must outlive the process, read and written under string keys.
 */
class SavedStateHandlerWrapper(private val savedStateHandle: SavedStateHandle) {

    /**
     * The cast to T is unchecked: a value of another type fails with ClassCastException where the
     * caller uses it.
     */
    operator fun <T> get(key: String): T? = savedStateHandle.get<T>(key)

    operator fun <T> set(key: String, value: T?) {
        savedStateHandle.set(key, value)
    }
}
