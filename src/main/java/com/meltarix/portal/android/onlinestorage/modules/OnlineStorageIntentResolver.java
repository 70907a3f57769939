/*
 * An injectable IntentResolver for the cloud module, with no members of its own.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;

import javax.inject.Inject;
import dagger.Reusable;

/**
 * The cloud module's handler of the intents the host passes on to it.
 */
@Reusable
public class OnlineStorageIntentResolver implements IntentResolver {

    @Inject
    public OnlineStorageIntentResolver() {
    }
}
