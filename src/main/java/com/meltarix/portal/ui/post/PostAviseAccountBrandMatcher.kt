/*
 * Decides whether an account can use this feature, and whether it belongs to the brand the running
 * app was built for.
 */
package com.meltarix.portal.ui.post

import android.app.Application

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.brand.Brand
import com.meltarix.portal.android.lib.brand.BrandHelper

import dagger.Reusable
import javax.inject.Inject

@Reusable
class PostAviseAccountBrandMatcher @Inject constructor(private val application: Application) {

    fun isAccountSupported(account: Account): Boolean {
        val isGermanAccount = account.countryCodeIso.equals("DE", true)
        // && binds tighter than ||, so this is true only for a German account (the code is
        // compared ignoring case) that has either brand flag set.
        return account.isWEBDE && isGermanAccount || account.isGMXNet && isGermanAccount
    }

    fun isAccountFromAppBrand(account: Account): Boolean {
        return Brand.getAppBrandName(BrandHelper.detectBrand(application)) == Brand.getAppBrandName(account.brand)
    }
}
