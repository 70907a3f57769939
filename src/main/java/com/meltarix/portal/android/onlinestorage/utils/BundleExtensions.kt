/*
 * Reads an Int, Serializable or Parcelable from a nullable Bundle, falling back to the default
 * when the bundle is null or the key is absent.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun Bundle?.getOrDefault(key: String, default: Int): Int {
    return if (this != null && containsKey(key)) getInt(key) else default
}

@Suppress("UNCHECKED_CAST")
fun <T : Serializable> Bundle?.getOrDefault(key: String, default: T): T {
    return if (this != null && containsKey(key)) getSerializable(key) as T else default
}

fun <T : Parcelable> Bundle?.getOrDefault(key: String, default: T): T {
    return if (this != null && containsKey(key)) getParcelable(key) else default
}
