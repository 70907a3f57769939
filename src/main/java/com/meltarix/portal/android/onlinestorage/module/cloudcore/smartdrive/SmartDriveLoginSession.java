/*
 * Implements LoginSession for the cloud module. It holds a token provider on the host's Android
 * account, plus the mobile context's PacExposer and ScopeResolver, both null until
 * requestMobileContext runs. Callers check isMobileContextAvailable under getLock and load the
 * context when it is missing. Each load raises the version, and handleTokenInvalidException clears
 * both values so the next check loads again. The fields are volatile because readers such as
 * getRestFsScope don't take the lock.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.mobilecontext.ScopeResolver;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.requestflow.LoginSession;
import com.meltarix.portal.android.lib.requestflow.MobileContextProvider;
import com.meltarix.portal.android.lib.rest.PacExposer;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * The cloud module's session of one account: the access tokens of the host's account and the
 * mobile context (service URIs and token scopes), loaded when first needed and again after the
 * host's token was refused.
 */
public class SmartDriveLoginSession implements LoginSession {

    private final AccessTokenProvider accessTokenProvider;
    private final MobileContextProvider mobileContextProvider;
    private final String mobileContextEndpoint;
    /**
     * Counts completed loads: 0 before any, 1 after the first.
     */
    private final AtomicInteger version = new AtomicInteger(0);
    /**
     * Handed out through getLock; SmartDriveCommunicator.send takes it around the availability
     * check and the load.
     */
    private final Object lock = new Object();

    private volatile PacExposer pacExposer;
    private volatile ScopeResolver scopeResolver;

    public SmartDriveLoginSession(Context context, Account androidAccount, String mobileContextEndpoint) {
        // The token provider reads tokens of the host's Android account through AccountManager.
        this(new AccessTokenProvider(AccountManager.get(context), androidAccount), context, mobileContextEndpoint);
    }

    SmartDriveLoginSession(AccessTokenProvider accessTokenProvider, Context context, String mobileContextEndpoint) {
        this.accessTokenProvider = accessTokenProvider;
        // The mobile context request uses the same token provider as the API requests.
        this.mobileContextProvider = new MobileContextProvider(context, accessTokenProvider);
        this.mobileContextEndpoint = mobileContextEndpoint;
    }

    @Override
    public boolean isMobileContextAvailable() {
        // Both values are needed. A reader between the two writes in requestMobileContext sees
        // false.
        return pacExposer != null && scopeResolver != null;
    }

    @Override
    public int getVersion() {
        return version.get();
    }

    @Override
    public Object getLock() {
        return lock;
    }

    @Override
    public int requestMobileContext() throws LoginException, RequestException {
        // If the request throws, both fields keep their old values and the version stays
        // unchanged.
        MobileContextProvider.MobileContextResponse response = mobileContextProvider.requestMobileContext(mobileContextEndpoint);
        pacExposer = response.getMobileContext();
        scopeResolver = response.getScopeResolver();
        // Returns the new count, for example 1 after the first load.
        return version.incrementAndGet();
    }

    /**
     * The token was refused: the mobile context is dropped, so the next request loads it again
     * with a fresh token.
     */
    @Override
    public void handleTokenInvalidException(Exception exception) {
        Timber.w(exception, "Access token of the cloud session refused");
        // The version is left alone here; only the next load raises it.
        pacExposer = null;
        scopeResolver = null;
    }

    public PacExposer getPacExposer() {
        return pacExposer;
    }

    public ScopeResolver getScopeResolver() {
        return scopeResolver;
    }

    public AccessTokenProvider getAccessTokenProvider() {
        return accessTokenProvider;
    }

    /**
     * @return the token scope of the RestFS API, or null before the mobile context is loaded.
     */
    public String getRestFsScope() {
        // Local copies mean that a clear by handleTokenInvalidException between the check and the
        // use can't cause a null dereference.
        PacExposer exposer = pacExposer;
        ScopeResolver resolver = scopeResolver;
        if (exposer == null || resolver == null) {
            return null;
        }
        // The resolver maps the exposer's RestFS access-token hint to a scope.
        return resolver.resolveScope(exposer.getRestFSAtHint());
    }
}
