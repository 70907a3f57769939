package com.meltarix.portal.featuretoggle;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.featuretoggle.features.FeatureProvider;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.List;

/**
 * Manages enabling/disabling features.
 */

public class FeatureManager {

    /**
     * Membership in this list gates every public check; a null list would throw on the first
     * check.
     */
    private List<FeatureEnum> availableFeatures;
    private final FeatureProvider featureProvider;

    public FeatureManager(final List<FeatureEnum> availableFeatures, final FeatureProvider featureProvider) {
        this.availableFeatures = availableFeatures;
        this.featureProvider = featureProvider;
    }

    private boolean hasFeature(final FeatureEnum type) {
        return availableFeatures.contains(type);
    }

    /**
     * Can be used do check if feature is globally enabled for a user. Overrides are considered.
     *
     * @param type        the requested feature.
     * @return true if the feature is enabled, false if not.
     */
    public boolean isFeatureEnabled(final FeatureEnum type) {
        // A feature the provider does not know yields false instead of an exception.
        final Feature feature = featureProvider.get(type);
        // Enabled means listed as available and either enabled by config or by override.
        return feature != null && hasFeature(type) && isEnabled(feature);
    }

    /**
     * Can be used do check if feature is configured to be enabled. Overrides are not considered.
     * Only local app configuration values are checked.
     *
     * @param type        the requested feature.
     * @return true if the feature is enabled, false if not.
     */
    public boolean isFeatureEnabledByConfig(final FeatureEnum type) {
        final Feature feature = featureProvider.get(type);
        // Skips the override, so a feature enabled only by override reports false here.
        return feature != null && hasFeature(type) && feature.isEnabledByConfig();
    }

    /**
     * Can be used do check if feature is a) globally enabled and b) specifically activated for a users.
     * Overrides are considered.
     *
     * @param accountKey   users account identifier
     * @param type         the requested feature.
     * @return true if the feature is enabled, false if not.
     */
    public boolean isFeatureActivatedForAccount(final long accountKey, final FeatureEnum type) {
        // Resolves the account from the application preferences; an unknown key gives a null
        // account, which the overload below treats as not activated.
        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        final Account account = preferences.getAccount(accountKey);
        return isFeatureActivatedForAccount(account, type);
    }


    /**
     * Can be used do check if feature is a) globally enabled and b) specifically activated for a users.
     * Overrides are considered.
     *
     * @param account      account of a user.
     * @param type         the requested feature.
     * @return true if the feature is enabled, false if not.
     */
    public boolean isFeatureActivatedForAccount(final Account account, final FeatureEnum type) {
        // Account and feature are checked for null first; the short-circuit keeps
        // isAvailableForAccount from ever seeing null.
        final Feature feature = featureProvider.get(type);
        return isValidInput(account, feature) && hasFeature(type) && isEnabled(feature) &&
                feature.isAvailableForAccount(account);
    }

    private boolean isEnabled(final Feature feature) {
        // The override can only turn a feature on; a feature enabled by config stays enabled
        // whatever the override says.
        return feature.isEnabledByConfig() || feature.isEnabledByOverride();
    }

    private boolean isValidInput(final Account account, final Feature feature) {
        return account != null && feature != null;
    }

}
