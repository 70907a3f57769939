/*
 * Supports an account only when its isWEBDE or isGMXNet flag is true.
 */
package com.meltarix.portal.ui.smartinbox

import com.meltarix.portal.account.Account
import dagger.Reusable
import javax.inject.Inject

@Reusable
class SmartInboxAccountBrandMatcher @Inject constructor() {
    fun isAccountSupported(account: Account) = account.isWEBDE || account.isGMXNet
}
