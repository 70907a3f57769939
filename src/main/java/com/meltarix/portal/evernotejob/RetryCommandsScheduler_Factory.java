/*
 * Supplies RetryCommandsScheduler instances. The factory holds no state, so create returns one
 * shared INSTANCE, while get and newInstance build a new scheduler on every call.
 */
package com.meltarix.portal.evernotejob;

import dagger.internal.Factory;

@SuppressWarnings("MissingClassJavadoc")
public final class RetryCommandsScheduler_Factory implements Factory<RetryCommandsScheduler> {
    private static final RetryCommandsScheduler_Factory INSTANCE =
            new RetryCommandsScheduler_Factory();

    @Override
    public RetryCommandsScheduler get() {
        return newInstance();
    }

    public static RetryCommandsScheduler_Factory create() {
        return INSTANCE;
    }

    public static RetryCommandsScheduler newInstance() {
        return new RetryCommandsScheduler();
    }
}
