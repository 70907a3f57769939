/*
 * Reads mail identities from the DAO and turns each into a ComposeIdentity. Its identity field is
 * the name and address joined by the RFC 822 token wrapper, and a missing name or signature
 * becomes an empty string. Callers get the list either at once or as an RxJava Single, which runs
 * the DAO query only when subscribed. Account ids -100 and -333 select identities from every
 * account; any other id restricts the result to that account.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.database.dao.MailIdentitiesDao
import com.meltarix.portal.android.database.entities.IdentityEntity
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.draft.wrapper.Rfc822TokenWrapper

import io.reactivex.Single
import javax.inject.Inject

class ComposeIdentityLoader @Inject constructor(
    private val identitiesDao: MailIdentitiesDao,
    private val rfc822TokenWrapper: Rfc822TokenWrapper
) {

    /**
     * The query runs on subscription, on the thread the subscriber chooses, not when this method
     * is called.
     */
    fun getIdentityListAsSingle() = Single.fromCallable { getIdentityList() }

    /**
     * Queries synchronously on the calling thread.
     */
    fun getIdentityList() = identitiesDao.getAllIdentities().map {
        convertToComposeIdentity(it)
    }

    fun getIdentitiesByAccount(accountId: Long) =
        Single.fromCallable { identitiesDao.getAllIdentitiesForAccount(accountId) }
            .map { identities -> mapToComposeIdentityList(identities) }

    private fun mapToComposeIdentityList(identitiesList: List<IdentityEntity>) = identitiesList.map {
        convertToComposeIdentity(it)
    }

    private fun convertToComposeIdentity(identityEntity: IdentityEntity) = ComposeIdentity(
        id = identityEntity.id,
        identity = rfc822TokenWrapper.concat(
            name = identityEntity.name ?: "",
            email = identityEntity.email
        ),
        address = identityEntity.email,
        name = identityEntity.name ?: "",
        signature = identityEntity.signatur ?: "",
        accountId = identityEntity.accountId,
        pgpEnabled = identityEntity.pgpEnabled
    )

    // Account ids -100 and -333 are not bound to a single account, so any identity will do
    fun getDefaultIdentity(accountId: Long): ComposeIdentity {
        // first() throws NoSuchElementException when no identity matches. Calling hasAnyIdentity
        // with the same account id beforehand detects that case.
        val defaultIdentity =
            if (accountId == -100L ||
                accountId == -333L
            ) {
                identitiesDao.getAllIdentities().first()
            } else {
                identitiesDao.getAllIdentitiesForAccount(accountId).first()
            }
        return convertToComposeIdentity(defaultIdentity)
    }

    fun hasAnyIdentity(accountId: Long) =
        if (accountId == -100L ||
            accountId == -333L
        ) {
            identitiesDao.getAllIdentities().isNotEmpty()
        } else {
            identitiesDao.getAllIdentitiesForAccount(accountId).isNotEmpty()
        }
}
