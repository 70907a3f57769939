/*
 * Fills the Context field of a FirebasePushPreferences from a Provider. injectMembers fetches a
 * Context and hands it to the static injectContext, which assigns the package-private field
 * directly.
 */
package com.meltarix.portal.push;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebasePushPreferences_MembersInjector implements MembersInjector<FirebasePushPreferences> {
    private final Provider<Context> contextProvider;

    public FirebasePushPreferences_MembersInjector(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static MembersInjector<FirebasePushPreferences> create(Provider<Context> provider) {
        return new FirebasePushPreferences_MembersInjector(provider);
    }

    @Override
    public void injectMembers(FirebasePushPreferences instance) {
        // get() is called again on every injection, so each instance receives whatever Context the
        // provider returns at that moment.
        injectContext(instance, this.contextProvider.get());
    }

    public static void injectContext(FirebasePushPreferences instance, Context context) {
        instance.context = context;
    }
}
