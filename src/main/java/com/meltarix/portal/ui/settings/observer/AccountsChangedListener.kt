/*
 * Callback a screen implements to hear that the set of accounts has changed.
 */
package com.meltarix.portal.ui.settings.observer

/**
 * Told by [AccountsObserver] whenever the accounts change.
 */
interface AccountsChangedListener {
    fun onAccountsChanged()
}
