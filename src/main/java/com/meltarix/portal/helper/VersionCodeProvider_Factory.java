/*
 * Dagger factory that builds a new VersionCodeProvider from the Context provider on every get
 * call, with no caching. create and newInstance are the static entry points that generated
 * component code uses.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VersionCodeProvider_Factory implements Factory<VersionCodeProvider> {
    private final Provider<Context> contextProvider;

    public VersionCodeProvider_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public VersionCodeProvider get() {
        return newInstance(contextProvider.get());
    }

    public static VersionCodeProvider_Factory create(Provider<Context> contextProvider) {
        return new VersionCodeProvider_Factory(contextProvider);
    }

    public static VersionCodeProvider newInstance(Context context) {
        return new VersionCodeProvider(context);
    }
}
