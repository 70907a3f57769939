/*
 * Holds each brand's folder-name limits, a maximum length and a pattern of allowed characters, and
 * picks the set for a brand key, falling back to COMMON for any key not listed.
 */
package com.meltarix.portal.ui.foldermanagement.view

import kotlin.jvm.JvmStatic
import kotlin.text.Regex

/**
 * Specifies folder name restrictions per brand.
 */
enum class FolderNamePolicy(val maxLength: Int, val validChars: Regex) {
    EUE(
        maxLength = 128,
        validChars = Regex("[a-zA-Z0-9äöüÄÖÜß@ _\\-.]+")
    ),

    GMX(
        maxLength = 60,
        validChars = Regex("[a-zA-Z0-9\\u00a1-\\u00ff .\\-_@]+")
    ),

    WEBDE(
        maxLength = 128,
        validChars = Regex(".*")
    ),

    COMMON(
        maxLength = 60,
        validChars = Regex("[a-zA-Z0-9äöüÄÖÜß@ _\\-.]+")
    );

    companion object {
        @JvmStatic
        fun ofBrand(brand: String): FolderNamePolicy {
            return when (brand) {
                "webde" -> {
                    WEBDE
                }

                "eue" -> {
                    EUE
                }

                "gmxcom", "gmxde", "mailcom" -> {
                    GMX
                }

                else -> {
                    COMMON
                }
            }
        }
    }
}
