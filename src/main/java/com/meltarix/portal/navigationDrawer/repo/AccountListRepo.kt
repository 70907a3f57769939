/*
 * Reads accounts with unread counts from the database on the injected background dispatcher and
 * maps each row, in the order the DAO returns them, to an AccountWithUnreadCount.
 */
package com.meltarix.portal.navigationDrawer.repo

import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.navigationDrawer.data.AccountWithUnreadCount
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

class AccountListRepo @Inject constructor(private val backgroundDispatcher: CoroutineDispatcher, private val accountDao: AccountDao) {

    suspend fun getAccounts(): List<AccountWithUnreadCount> = withContext(backgroundDispatcher) {
        return@withContext accountDao.getAccountsWithUnreadCount().map {
            // A null account name becomes an empty string, so drawer items always get a non-null
            // name.
            AccountWithUnreadCount(
                id = it.id,
                name = it.name.orEmpty(),
                unreadCount = it.unreadCount
            )
        }
    }
}
