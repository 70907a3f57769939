/*
 * Dagger factory that builds a CloudSnackbar from a provided Context. get draws a Context from the
 * provider on every call and passes it to newInstance, so each call yields a new snackbar helper.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudSnackbar_Factory implements Factory<CloudSnackbar> {
    private final Provider<Context> contextProvider;

    public CloudSnackbar_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public CloudSnackbar get() {
        return newInstance(contextProvider.get());
    }

    public static CloudSnackbar_Factory create(Provider<Context> contextProvider) {
        return new CloudSnackbar_Factory(contextProvider);
    }

    public static CloudSnackbar newInstance(Context context) {
        return new CloudSnackbar(context);
    }
}
