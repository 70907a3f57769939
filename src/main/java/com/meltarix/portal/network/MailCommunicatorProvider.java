/*
 * Caches one communicator per account uuid in a static map and builds a new one from the account's
 * settings when the map has none. getMailCommunicator checks the cache first and only then
 * resolves the account through Preferences. intitializeCommunicator always builds and stores a
 * communicator, replacing any cached entry.
 */
package com.meltarix.portal.network;

import android.accounts.AccountManager;
import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.requestflow.MobileContextProvider;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.auth.UasAuthenticator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the {@link MailCommunicator} of an account. A communicator holds the account's login
 * session and mobile context, so one is kept per account uuid for the whole process: every
 * provider instance shares them.
 */
public class MailCommunicatorProvider {

    /**
     * Static and concurrent, so all provider instances and all threads read and write the same
     * map.
     */
    private static final Map<String, MailCommunicator> COMMUNICATORS = new ConcurrentHashMap<>();

    /**
     * @throws AccountUnavailableException when no account has this uuid (e.g. it was deleted).
     */
    public MailCommunicator getMailCommunicator(String accountUuid) throws AccountUnavailableException {
        // ConcurrentHashMap rejects null keys, hence the null check. A null uuid falls through to
        // the exception below.
        MailCommunicator communicator = accountUuid == null ? null : COMMUNICATORS.get(accountUuid);
        // A cached communicator is returned at once, without looking up the account in
        // Preferences.
        if (communicator != null) {
            return communicator;
        }
        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        final Account account = accountUuid == null ? null : preferences.getAccount(accountUuid);
        if (account == null) {
            throw new AccountUnavailableException("No account for uuid " + accountUuid);
        }
        return intitializeCommunicator(account);
    }

    /**
     * Builds a fresh communicator for the account and keeps it in place of an earlier one, e.g.
     * right after a login when the old session is stale.
     */
    public synchronized MailCommunicator intitializeCommunicator(Account account) {
        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        final boolean isUsingOauth = account.getAuthenticationMethod() == Account.AuthenticationMethod.OAUTH2;
        // One access token provider, built on AccountManager and the account's Android account, is
        // shared by the mobile context provider and the communicator.
        final AccessTokenProvider accessTokenProvider =
                new AccessTokenProvider(AccountManager.get(context), account.getAndroidAccount(context));
        final MobileContextProvider mobileContextProvider = new MobileContextProvider(context, accessTokenProvider);
        final UasAuthenticator authenticator = new UasAuthenticator(account, account.getUasHost(),
                account.getLoginName(), account.getRestServiceId());
        // Only OAuth2 accounts get an OAuth2 client factory; for any other authentication method
        // it is null.
        final OAuth2ClientFactory oAuth2ClientFactory = isUsingOauth
                ? new JsonOAuth2ClientFactoryFactory(new OAuthCredentialStore()).oAuth2ClientFactory(account.getEuebrand())
                : null;
        final MailCommunicator communicator = new MailCommunicator(authenticator, isUsingOauth, accessTokenProvider,
                mobileContextProvider, account, oAuth2ClientFactory);
        // Keyed by the account's uuid, so a later call for the same account replaces this entry.
        COMMUNICATORS.put(account.getUuid(), communicator);
        return communicator;
    }
}
