/*
 * Declares the three checks a feature toggle answers: whether configuration enables it, whether a
 * local override enables it, and whether it is available for a given account.
 */
package com.meltarix.portal.featuretoggle;

import com.meltarix.portal.account.Account;

/**
 * A switchable feature: {@link FeatureManager} takes it as enabled when the app's configuration
 * or a local override enables it, and as active for an account when it is also available for it.
 */
public interface Feature {

    boolean isEnabledByConfig();

    boolean isEnabledByOverride();

    boolean isAvailableForAccount(Account account);
}
