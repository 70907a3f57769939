package com.meltarix.portal.authenticator;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates an AccountManagerWrapper from a Context. get() fetches the Context from the stored
 * Provider on every call and returns a new wrapper each time. newInstance takes the Context
 * directly instead.
 */
public final class AccountManagerWrapper_Factory implements Factory<AccountManagerWrapper> {
    private final Provider<Context> contextProvider;

    public AccountManagerWrapper_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AccountManagerWrapper get() {
        // A new wrapper is made on each call, so any sharing of instances has to come from the
        // binding.
        return new AccountManagerWrapper(contextProvider.get());
    }

    public static AccountManagerWrapper_Factory create(Provider<Context> contextProvider) {
        return new AccountManagerWrapper_Factory(contextProvider);
    }

    public static AccountManagerWrapper newInstance(Context context) {
        return new AccountManagerWrapper(context);
    }
}
