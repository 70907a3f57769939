/*
 * Keeps pending monitoring log entries as JSON strings in a private shared-preferences file. add
 * serializes an object, writing its payloadInfo property under the category's value, and stores
 * the JSON as a key with an empty value. getLogs returns the stored keys, and remove or clearAll
 * delete them.
 */
package com.meltarix.portal.android.onlinestorage.monitoring

import android.content.Context
import android.content.SharedPreferences
import com.fasterxml.jackson.databind.PropertyNamingStrategy
import com.meltarix.portal.android.lib.json.SafeObjectMapper
import com.meltarix.portal.android.onlinestorage.monitoring.context.Category
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry
import javax.inject.Inject

class MonitoringLogStore @Inject constructor(context: Context) {
    /**
     * Lazy, so the preferences file is opened only on first use.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(MONITORING_PREFERENCES, Context.MODE_PRIVATE)
    }

    fun add(jsonObject: Any, category: Category): String {
        // A fresh mapper is built per call because the naming strategy captures this call's
        // category.
        val mapper = SafeObjectMapper()
        // The "payloadInfo" property is serialized under the category's name
        mapper.setPropertyNamingStrategy(
            object : PropertyNamingStrategy.PropertyNamingStrategyBase() {
                override fun translate(propertyName: String): String {
                    return if ("payloadInfo" == propertyName) {
                        category.value
                    } else {
                        propertyName
                    }
                }
            }
        )

        val json = mapper.writeValueAsString(jsonObject)
        add(json)

        return json
    }

    private fun add(json: String) {
        // The JSON itself is the key, so identical entries collapse into one and the value is
        // unused.
        sharedPreferences.edit().putString(json, "").apply()
    }

    /**
     * Strings must match stored keys exactly, such as those returned by getLogs, to be removed.
     */
    fun remove(jsons: ArrayList<String>) {
        val edit = sharedPreferences.edit()
        for (item in jsons) {
            edit.remove(item)
        }
        edit.apply()
    }

    fun getLogs(): MutableSet<String> {
        return sharedPreferences.all.keys
    }

    fun clearAll() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        internal val MONITORING_PREFERENCES: String = ModuleSharedPrefsRegistry.MONITORING_LONG_STORE.preferenceName
    }
}
