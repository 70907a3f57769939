/*
 * Static functions that use one shared Jackson mapper to store map values as JSON text. Each write
 * function has a matching read function with the same value type.
 */
package com.meltarix.portal.android.lib.appmon.persistence

import androidx.annotation.Keep
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

/**
 * Converts String keyed maps with String or Long values to and from their JSON representation.
 */
@Keep
object MapTypeConverter {
  private val objectMapper = ObjectMapper().registerKotlinModule()

  @JvmStatic
  fun stringToStringStringMap(value: String): Map<String, String> =
      objectMapper.readValue(value, object : TypeReference<Map<String, String>>() {})

  /**
   * The TypeReference keeps the generic value type, so JSON numbers are read back as Long values.
   */
  @JvmStatic
  fun stringToStringLongMap(value: String): Map<String, Long> =
      objectMapper.readValue(value, object : TypeReference<Map<String, Long>>() {})

  /**
   * A null map is written as an empty string, not as JSON null.
   */
  @JvmStatic
  fun stringStringMapToString(map: Map<String, String>?): String =
      map?.let { objectMapper.writeValueAsString(it) } ?: ""

  @JvmStatic
  fun stringLongMapToString(map: Map<String, Long>?): String =
      map?.let { objectMapper.writeValueAsString(it) } ?: ""
}
