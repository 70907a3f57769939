/*
 * Implements IntentResolver with no members of its own. The injectable constructor lets Dagger
 * create it without a module.
 */
package com.meltarix.portal.modules;

import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;

import javax.inject.Inject;

/**
 * The mail module's intent resolver; the mail screens handle their intents themselves.
 */
public class MailIntentResolver implements IntentResolver {

    @Inject
    public MailIntentResolver() {
    }
}
