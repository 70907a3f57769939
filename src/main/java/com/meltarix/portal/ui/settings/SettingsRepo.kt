/*
 * Loads all account entities from AccountDao on the injected background dispatcher, so a caller on
 * the main thread can wait for the list without blocking that thread.
 */
package com.meltarix.portal.ui.settings

import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.entities.AccountEntity

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SettingsRepo @Inject constructor(
    private val accountDao: AccountDao,
    private val backgroundDispatcher: CoroutineDispatcher
) {
    suspend fun getAccounts(): List<AccountEntity> = withContext(backgroundDispatcher) {
        accountDao.getAccounts()
    }
}
