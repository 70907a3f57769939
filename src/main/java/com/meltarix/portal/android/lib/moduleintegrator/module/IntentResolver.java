package com.meltarix.portal.android.lib.moduleintegrator.module;

/**
 * A module's handler of the intents the host passes on to it.
 */
public interface IntentResolver {
}
