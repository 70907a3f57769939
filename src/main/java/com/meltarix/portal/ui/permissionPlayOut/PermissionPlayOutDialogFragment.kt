package com.meltarix.portal.ui.permissionPlayOut

import android.os.Bundle

/**
 * Falls back to defaultValue when the Bundle itself is null, not only when the key is missing.
 */
fun Bundle?.getLongWithDefaultIfNull(key: String, defaultValue: Long): Long = this?.getLong(key, defaultValue) ?: defaultValue
