/*
 * Creates a new PushProblemTracker from the provider's Context on every get(), so the factory
 * itself holds no tracker. newInstance does the same with a Context passed in directly.
 */
package com.meltarix.portal.push;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushProblemTracker_Factory implements Factory<PushProblemTracker> {
    private final Provider<Context> contextProvider;

    public PushProblemTracker_Factory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public PushProblemTracker get() {
        return newInstance(this.contextProvider.get());
    }

    public static PushProblemTracker_Factory create(Provider<Context> provider) {
        return new PushProblemTracker_Factory(provider);
    }

    public static PushProblemTracker newInstance(Context context) {
        return new PushProblemTracker(context);
    }
}
