/*
 * Holds either a success value of type T or an error value of type E.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils

sealed class Result<out T, out E> {
    data class Success<out T, out E>(val data: T) : Result<T, E>()
    data class Error<out T, out E>(val error: E) : Result<T, E>()
}
