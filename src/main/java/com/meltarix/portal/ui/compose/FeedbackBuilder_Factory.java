/*
 * Builds FeedbackBuilder objects from ten providers. create() or the constructor stores the
 * providers. Each get() call resolves all ten in field order and hands them to newInstance, which
 * calls the FeedbackBuilder constructor with the same argument order. Nothing is cached here, so
 * each get() returns a new FeedbackBuilder unless the caller wraps this factory in a scoping
 * provider.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Acts as the Provider<FeedbackBuilder> that the compose-fragment injector receives, as shown by
 * its feedbackBuilderProvider parameter.
 */
public final class FeedbackBuilder_Factory implements Factory<FeedbackBuilder> {
    private final Provider<Context> contextProvider;

    private final Provider<CrashManager> crashManagerProvider;

    /**
     * Despite the name, this field is a Provider of VersionCodeProvider objects, so get() on it
     * returns a VersionCodeProvider.
     */
    private final Provider<VersionCodeProvider> versionCodeProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<FeatureManager> featureManagerProvider;

    /**
     * The field is a Provider of CocosBucketProvider, named without a Provider suffix like
     * versionCodeProvider above.
     */
    private final Provider<CocosBucketProvider> cocosBucketProvider;

    private final Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider;

    private final Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider;

    private final Provider<BillingUserInventory> billingUserInventoryProvider;

    private final Provider<PayMailManager> payMailManagerProvider;

    /**
     * Only stores the providers and resolves none of them, so construction never triggers
     * dependency creation. The parameter order must match the order that get() passes to
     * newInstance.
     */
    public FeedbackBuilder_Factory(Provider<Context> contextProvider,
            Provider<CrashManager> crashManagerProvider,
            Provider<VersionCodeProvider> versionCodeProvider,
            Provider<Preferences> preferencesProvider,
            Provider<FeatureManager> featureManagerProvider,
            Provider<CocosBucketProvider> cocosBucketProvider,
            Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider,
            Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider,
            Provider<BillingUserInventory> billingUserInventoryProvider,
            Provider<PayMailManager> payMailManagerProvider) {
        this.contextProvider = contextProvider;
        this.crashManagerProvider = crashManagerProvider;
        this.versionCodeProvider = versionCodeProvider;
        this.preferencesProvider = preferencesProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.cocosBucketProvider = cocosBucketProvider;
        this.deleteDraftDialogPreferencesProvider = deleteDraftDialogPreferencesProvider;
        this.confirmDeletePreferencesProvider = confirmDeletePreferencesProvider;
        this.billingUserInventoryProvider = billingUserInventoryProvider;
        this.payMailManagerProvider = payMailManagerProvider;
    }

    /**
     * Calls all ten providers in order on every invocation, so if one throws, the providers before
     * it have already been called and no FeedbackBuilder is returned.
     */
    @Override
    public FeedbackBuilder get() {
        return newInstance(
                contextProvider.get(),
                crashManagerProvider.get(),
                versionCodeProvider.get(),
                preferencesProvider.get(),
                featureManagerProvider.get(),
                cocosBucketProvider.get(),
                deleteDraftDialogPreferencesProvider.get(),
                confirmDeletePreferencesProvider.get(),
                billingUserInventoryProvider.get(),
                payMailManagerProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor, using the same positional order.
     */
    public static FeedbackBuilder_Factory create(Provider<Context> contextProvider,
            Provider<CrashManager> crashManagerProvider,
            Provider<VersionCodeProvider> versionCodeProvider,
            Provider<Preferences> preferencesProvider,
            Provider<FeatureManager> featureManagerProvider,
            Provider<CocosBucketProvider> cocosBucketProvider,
            Provider<DeleteDraftDialogPreferences> deleteDraftDialogPreferencesProvider,
            Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider,
            Provider<BillingUserInventory> billingUserInventoryProvider,
            Provider<PayMailManager> payMailManagerProvider) {
        return new FeedbackBuilder_Factory(contextProvider, crashManagerProvider, versionCodeProvider, preferencesProvider, featureManagerProvider, cocosBucketProvider, deleteDraftDialogPreferencesProvider, confirmDeletePreferencesProvider, billingUserInventoryProvider, payMailManagerProvider);
    }

    /**
     * Builds a FeedbackBuilder from values that are already resolved, bypassing the providers.
     * This lets callers or tests construct one directly, and get() uses the same path so both stay
     * consistent.
     */
    public static FeedbackBuilder newInstance(Context context, CrashManager crashManager,
            VersionCodeProvider versionCodeProvider, Preferences preferences,
            FeatureManager featureManager, CocosBucketProvider cocosBucketProvider,
            DeleteDraftDialogPreferences deleteDraftDialogPreferences,
            ConfirmDeletePreferences confirmDeletePreferences,
            BillingUserInventory billingUserInventory, PayMailManager payMailManager) {
        return new FeedbackBuilder(context, crashManager, versionCodeProvider, preferences, featureManager, cocosBucketProvider, deleteDraftDialogPreferences, confirmDeletePreferences, billingUserInventory, payMailManager);
    }
}
