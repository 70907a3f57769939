/*
 * Lookups fall back to a fixed value without growing the map.
 */
package com.meltarix.portal.util

/**
 * A HashMap whose [get] answers [defaultValue] for a missing key (without storing it).
 */
class DefaultHashMap<K, V>(private val defaultValue: V) : HashMap<K, V>() {

    override fun get(key: K): V = super.get(key) ?: defaultValue
}
