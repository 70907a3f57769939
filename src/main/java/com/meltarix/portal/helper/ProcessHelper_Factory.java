/*
 * Dagger factory for ProcessHelper. get resolves the Context at once but wraps the Tracker
 * provider in a Lazy, so the Tracker is only created when ProcessHelper first asks for it. create
 * and newInstance are the static entry points that generated component code calls.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProcessHelper_Factory implements Factory<ProcessHelper> {
    private final Provider<Context> contextProvider;

    private final Provider<Tracker> trackerHelperProvider;

    public ProcessHelper_Factory(
            Provider<Context> contextProvider, Provider<Tracker> trackerHelperProvider) {
        this.contextProvider = contextProvider;
        this.trackerHelperProvider = trackerHelperProvider;
    }

    @Override
    public ProcessHelper get() {
        // DoubleCheck.lazy caches the first Tracker the provider returns, so repeated Lazy.get
        // calls on one ProcessHelper give the same instance.
        return newInstance(contextProvider.get(), DoubleCheck.lazy(trackerHelperProvider));
    }

    public static ProcessHelper_Factory create(
            Provider<Context> contextProvider, Provider<Tracker> trackerHelperProvider) {
        return new ProcessHelper_Factory(contextProvider, trackerHelperProvider);
    }

    public static ProcessHelper newInstance(Context context, Lazy<Tracker> trackerHelper) {
        return new ProcessHelper(context, trackerHelper);
    }
}
