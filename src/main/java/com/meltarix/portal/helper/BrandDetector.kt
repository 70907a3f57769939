/*
 * Maps an account's brand code and country to a brand string used in ad targeting.
 */
package com.meltarix.portal.helper

import com.meltarix.portal.account.Account

object BrandDetector {

    fun getAditionBrand(account: Account?, countryISO: String?): String =
            when (account?.brand) {
                2 -> "mailcom"
                1 -> "webde"
                // Country matching ignores case, so "CH" and "ch" give the same value; a null
                // account or unlisted brand yields an empty string.
                0, 5 -> if ("ch".equals(countryISO, ignoreCase = true)) {
                    "gmxch"
                } else if ("at".equals(countryISO, ignoreCase = true)) {
                    "gmxat"
                } else {
                    "gmx"
                }
                6 -> "gmxint"
                else -> ""
            }
}
