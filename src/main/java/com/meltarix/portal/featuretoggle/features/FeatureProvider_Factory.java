/*
 * Dagger Factory that builds FeatureProvider objects from fourteen Providers, one for each
 * FeatureProvider constructor parameter and held in the same order. The constructor and create
 * only store the providers without calling them; get resolves them, asking each for one value and
 * passing the results to newInstance, which runs the FeatureProvider constructor. The factory
 * caches nothing, so every get call yields a new FeatureProvider whose features are all built
 * afresh, and any reuse depends on how the injector wraps this factory. newInstance can also be
 * called directly with ready-made dependencies, skipping the providers entirely.
 */
package com.meltarix.portal.featuretoggle.features;

import android.content.Context;

import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AnalyticsConfigBlock;
import com.meltarix.portal.manager.AppMonConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.NewsletterOptInConfigBlock;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;
import com.meltarix.portal.ui.post.PostAviseAccountBrandMatcher;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no state besides the provider fields, which are final and set once by the constructor.
 */
public final class FeatureProvider_Factory implements Factory<FeatureProvider> {
  /**
   * Supplies the Context that FeatureProvider passes on to the ad, swipe upsell and draft sync
   * features.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

  /**
   * Asked once per get, so every smart inbox feature inside one FeatureProvider shares the single
   * config block it returned.
   */
  private final Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider;

  /**
   * Resolved once per get and shared by the wizard and setup features of the resulting
   * FeatureProvider.
   */
  private final Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider;

  /**
   * Only the app-start wizard feature uses the wrapper this supplies.
   */
  private final Provider<OnboardingWizardConfigSharedPrefWrapper>
      onboardingWizardConfigSharedPrefWrapperProvider;

  /**
   * One value per get, shared by the compose, attachment preview, post avise, draft sync,
   * highlight, breaking news and PDF preview features.
   */
  private final Provider<FeaturesConfigBlock> featuresConfigBlockProvider;

  private final Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider;

  private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  private final Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider;

  private final Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;

  private final Provider<AppMonConfigBlock> appMonConfigBlockProvider;

  private final Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider;

  private final Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider;

  /**
   * Supplies the block read by both the screen time analytics and the mail sync error tracking
   * features.
   */
  private final Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider;

  /**
   * Only stores the providers; none is called here, so creating the factory builds no dependency.
   * A null provider would surface only as a NullPointerException when get dereferences it.
   */
  public FeatureProvider_Factory(
      Provider<Context> contextProvider,
      Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider,
      Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider,
      Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider,
      Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider,
      Provider<FeaturesConfigBlock> featuresConfigBlockProvider,
      Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider,
      Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider,
      Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider,
      Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider,
      Provider<AppMonConfigBlock> appMonConfigBlockProvider,
      Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider,
      Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider,
      Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider) {
    this.contextProvider = contextProvider;
    this.crashTrackingConfigBlockProvider = crashTrackingConfigBlockProvider;
    this.smartInboxConfigBlockProvider = smartInboxConfigBlockProvider;
    this.smartInboxAccountBrandMatcherProvider = smartInboxAccountBrandMatcherProvider;
    this.onboardingWizardConfigSharedPrefWrapperProvider =
        onboardingWizardConfigSharedPrefWrapperProvider;
    this.featuresConfigBlockProvider = featuresConfigBlockProvider;
    this.newsletterOptInConfigBlockProvider = newsletterOptInConfigBlockProvider;
    this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
    this.swipe2UpsellConfigBlockProvider = swipe2UpsellConfigBlockProvider;
    this.swipe2UpsellDebugPreferencesProvider = swipe2UpsellDebugPreferencesProvider;
    this.appMonConfigBlockProvider = appMonConfigBlockProvider;
    this.permissionPlayOutConfigBlockProvider = permissionPlayOutConfigBlockProvider;
    this.postAviseAccountBrandMatcherProvider = postAviseAccountBrandMatcherProvider;
    this.analyticsConfigBlockProvider = analyticsConfigBlockProvider;
  }

  /**
   * Calls each provider exactly once, left to right in parameter order as Java evaluates
   * arguments, and then constructs. If any provider throws, the later providers are not called and
   * no FeatureProvider is made. Whether a provider returns a shared object or a new one is decided
   * by that provider, not here.
   */
  @Override
  public FeatureProvider get() {
    return newInstance(
        contextProvider.get(),
        crashTrackingConfigBlockProvider.get(),
        smartInboxConfigBlockProvider.get(),
        smartInboxAccountBrandMatcherProvider.get(),
        onboardingWizardConfigSharedPrefWrapperProvider.get(),
        featuresConfigBlockProvider.get(),
        newsletterOptInConfigBlockProvider.get(),
        advertisementConfigBlockProvider.get(),
        swipe2UpsellConfigBlockProvider.get(),
        swipe2UpsellDebugPreferencesProvider.get(),
        appMonConfigBlockProvider.get(),
        permissionPlayOutConfigBlockProvider.get(),
        postAviseAccountBrandMatcherProvider.get(),
        analyticsConfigBlockProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor, taking the providers in the same
   * fourteen-slot order.
   */
  public static FeatureProvider_Factory create(
      Provider<Context> contextProvider,
      Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider,
      Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider,
      Provider<SmartInboxAccountBrandMatcher> smartInboxAccountBrandMatcherProvider,
      Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider,
      Provider<FeaturesConfigBlock> featuresConfigBlockProvider,
      Provider<NewsletterOptInConfigBlock> newsletterOptInConfigBlockProvider,
      Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider,
      Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider,
      Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider,
      Provider<AppMonConfigBlock> appMonConfigBlockProvider,
      Provider<PermissionPlayOutConfigBlock> permissionPlayOutConfigBlockProvider,
      Provider<PostAviseAccountBrandMatcher> postAviseAccountBrandMatcherProvider,
      Provider<AnalyticsConfigBlock> analyticsConfigBlockProvider) {
    return new FeatureProvider_Factory(
        contextProvider,
        crashTrackingConfigBlockProvider,
        smartInboxConfigBlockProvider,
        smartInboxAccountBrandMatcherProvider,
        onboardingWizardConfigSharedPrefWrapperProvider,
        featuresConfigBlockProvider,
        newsletterOptInConfigBlockProvider,
        advertisementConfigBlockProvider,
        swipe2UpsellConfigBlockProvider,
        swipe2UpsellDebugPreferencesProvider,
        appMonConfigBlockProvider,
        permissionPlayOutConfigBlockProvider,
        postAviseAccountBrandMatcherProvider,
        analyticsConfigBlockProvider);
  }

  /**
   * Builds a FeatureProvider straight from already-resolved dependencies; get funnels through
   * here, and other code can call it with hand-built objects. Its argument order mirrors the
   * FeatureProvider constructor, so adding a dependency there means adding it here, in get, in
   * create, in the factory constructor and as a field.
   */
  public static FeatureProvider newInstance(
      Context context,
      CrashTrackingConfigBlock crashTrackingConfigBlock,
      SmartInboxConfigBlock smartInboxConfigBlock,
      SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher,
      OnboardingWizardConfigSharedPrefWrapper onboardingWizardConfigSharedPrefWrapper,
      FeaturesConfigBlock featuresConfigBlock,
      NewsletterOptInConfigBlock newsletterOptInConfigBlock,
      AdvertisementConfigBlock advertisementConfigBlock,
      Swipe2UpsellConfigBlock swipe2UpsellConfigBlock,
      Swipe2UpsellDebugPreferences swipe2UpsellDebugPreferences,
      AppMonConfigBlock appMonConfigBlock,
      PermissionPlayOutConfigBlock permissionPlayOutConfigBlock,
      PostAviseAccountBrandMatcher postAviseAccountBrandMatcher,
      AnalyticsConfigBlock analyticsConfigBlock) {
    // Each call runs the whole FeatureProvider constructor, creating every feature object anew
    // rather than reusing ones from an earlier call.
    return new FeatureProvider(
        context,
        crashTrackingConfigBlock,
        smartInboxConfigBlock,
        smartInboxAccountBrandMatcher,
        onboardingWizardConfigSharedPrefWrapper,
        featuresConfigBlock,
        newsletterOptInConfigBlock,
        advertisementConfigBlock,
        swipe2UpsellConfigBlock,
        swipe2UpsellDebugPreferences,
        appMonConfigBlock,
        permissionPlayOutConfigBlock,
        postAviseAccountBrandMatcher,
        analyticsConfigBlock);
  }
}
