/*
 * Fills the dependency fields of a MailListFragment that already exists, using the MembersInjector
 * interface from Dagger. The create factory or the constructor stores one javax.inject Provider
 * for each of the 24 dependencies. The injectMembers method then calls get() on each provider in a
 * fixed order and hands each result to a public static setter that assigns one field of the
 * fragment. Nothing is resolved when the injector is built. Every call to injectMembers asks each
 * provider again, so the provider's binding decides whether a repeat call returns the same object
 * or a new one.
 */
package com.meltarix.portal.ui.maillist.view;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.ads.inboxad.InboxAdPreferences;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.manager.AdFreeIAPConfigBlock;
import com.meltarix.portal.manager.RatingTypeConfigBlock;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellConfigBlock;
import com.meltarix.portal.ui.maillist.view.ads.Swipe2UpsellDebugPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Final and immutable once built, so one injector can fill any number of fragments. Adding a
 * dependency means changing five places in step: a field, the constructor, create, injectMembers
 * and a new static setter.
 */
@SuppressWarnings("MissingJavadoc")
public final class MailListFragment_MembersInjector implements MembersInjector<MailListFragment> {
  /**
   * The 24 fields are in the same order as the constructor parameters and the calls in
   * injectMembers, which keeps the three lists easy to compare.
   */
  private final Provider<MailModuleTracker> trackerHelperProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * The field type is Provider<MailRefresherProvider>, so get() returns the MailRefresherProvider
   * object itself and not a nested provider. The field name simply matches the type name.
   */
  private final Provider<MailRefresherProvider> mailRefresherProvider;

  /**
   * As with the refresher field, get() returns the AdPlacementProvider object that the fragment
   * stores.
   */
  private final Provider<AdPlacementProvider> adPlacementProvider;

  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private final Provider<MailIntentResolver> mailIntentResolverProvider;

  /**
   * ActionModeMenuActions has no import because it resolves from this same package.
   */
  private final Provider<ActionModeMenuActions> actionModeMenuActionsProvider;

  /**
   * Holds a Provider<MailPclMessageProvider>, so one get() yields the object assigned to the
   * fragment.
   */
  private final Provider<MailPclMessageProvider> mailPclMessageProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  private final Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider;

  private final Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider;

  private final Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider;

  private final Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider;

  private final Provider<InboxAdPreferences> inboxAdPreferencesProvider;

  /**
   * Holds a Provider<MailListActionProvider>, so get() returns the action provider that the
   * fragment keeps.
   */
  private final Provider<MailListActionProvider> mailListActionProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  private final Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider;

  private final Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferencesProvider;

  private final Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider;

  /**
   * Only stores the references. It does no null checks and calls no get(), so a missing or failing
   * binding shows up only when injectMembers runs, not when the injector is built.
   */
  public MailListFragment_MembersInjector(Provider<MailModuleTracker> trackerHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<MailRefresherProvider> mailRefresherProvider,
      Provider<AdPlacementProvider> adPlacementProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<MailIntentResolver> mailIntentResolverProvider,
      Provider<ActionModeMenuActions> actionModeMenuActionsProvider,
      Provider<MailPclMessageProvider> mailPclMessageProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider,
      Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider,
      Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider,
      Provider<InboxAdPreferences> inboxAdPreferencesProvider,
      Provider<MailListActionProvider> mailListActionProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider,
      Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider,
      Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferencesProvider,
      Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider) {
    // Every field is final, so Java requires each one to be assigned exactly once here. If a new
    // field is left out, the class fails to compile.
    this.trackerHelperProvider = trackerHelperProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.mailRefresherProvider = mailRefresherProvider;
    this.adPlacementProvider = adPlacementProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.mailIntentResolverProvider = mailIntentResolverProvider;
    this.actionModeMenuActionsProvider = actionModeMenuActionsProvider;
    this.mailPclMessageProvider = mailPclMessageProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
    this.swipe2UpsellConfigBlockProvider = swipe2UpsellConfigBlockProvider;
    this.swipe2UpsellDebugPreferencesProvider = swipe2UpsellDebugPreferencesProvider;
    this.googleInboxAdLoaderProvider = googleInboxAdLoaderProvider;
    this.adFreeIAPConfigBlockProvider = adFreeIAPConfigBlockProvider;
    this.inboxAdPreferencesProvider = inboxAdPreferencesProvider;
    this.mailListActionProvider = mailListActionProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
    this.confirmDeletePreferencesProvider = confirmDeletePreferencesProvider;
    this.attachmentsPreviewMailListPreferencesProvider = attachmentsPreviewMailListPreferencesProvider;
    this.ratingTypeConfigBlockProvider = ratingTypeConfigBlockProvider;
  }

  /**
   * Static factory that takes the arguments in the same order as the constructor and returns the
   * injector typed as the interface. All 24 type arguments are different, so passing two providers
   * in swapped positions causes a compile error rather than a silent mix-up.
   */
  public static MembersInjector<MailListFragment> create(
      Provider<MailModuleTracker> trackerHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<MailRefresherProvider> mailRefresherProvider,
      Provider<AdPlacementProvider> adPlacementProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<MailIntentResolver> mailIntentResolverProvider,
      Provider<ActionModeMenuActions> actionModeMenuActionsProvider,
      Provider<MailPclMessageProvider> mailPclMessageProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider,
      Provider<Swipe2UpsellConfigBlock> swipe2UpsellConfigBlockProvider,
      Provider<Swipe2UpsellDebugPreferences> swipe2UpsellDebugPreferencesProvider,
      Provider<GoogleInboxAdLoader> googleInboxAdLoaderProvider,
      Provider<AdFreeIAPConfigBlock> adFreeIAPConfigBlockProvider,
      Provider<InboxAdPreferences> inboxAdPreferencesProvider,
      Provider<MailListActionProvider> mailListActionProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider,
      Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider,
      Provider<AttachmentsPreviewMailListPreferences> attachmentsPreviewMailListPreferencesProvider,
      Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider) {
    // Delegates straight to the constructor, so no provider is resolved yet.
    return new MailListFragment_MembersInjector(trackerHelperProvider, folderProviderClientProvider, accountProviderClientProvider, preferencesProvider, persistentCommandEnqueuerProvider, featureManagerProvider, mailRefresherProvider, adPlacementProvider, contactBadgeHelperProvider, mailIntentResolverProvider, actionModeMenuActionsProvider, mailPclMessageProvider, connectivityManagerWrapperProvider, mailComposeStarterProvider, swipe2UpsellConfigBlockProvider, swipe2UpsellDebugPreferencesProvider, googleInboxAdLoaderProvider, adFreeIAPConfigBlockProvider, inboxAdPreferencesProvider, mailListActionProvider, playStoreAvailabilityHelperProvider, confirmDeletePreferencesProvider, attachmentsPreviewMailListPreferencesProvider, ratingTypeConfigBlockProvider);
  }

  /**
   * Resolves and assigns one dependency after another, in the order written. If a get() throws,
   * the fields assigned before it stay set and the ones after it stay unset. Calling it again on
   * the same fragment overwrites all 24 fields with freshly requested values.
   */
  @Override
  public void injectMembers(MailListFragment instance) {
    // The argument is evaluated before the setter runs. With a null instance,
    // trackerHelperProvider.get() still executes and only the assignment inside
    // injectTrackerHelper throws a NullPointerException, so no field is set.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    // The value passed here is the MailRefresherProvider object from the provider, as declared by
    // the field type.
    injectMailRefresherProvider(instance, mailRefresherProvider.get());
    injectAdPlacementProvider(instance, adPlacementProvider.get());
    injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    injectMailIntentResolver(instance, mailIntentResolverProvider.get());
    // The ActionModeMenuActions value comes from a type in this package. Like every other call
    // here, it asks its provider once per injection.
    injectActionModeMenuActions(instance, actionModeMenuActionsProvider.get());
    injectMailPclMessageProvider(instance, mailPclMessageProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    // The two Swipe2Upsell values come from separate providers one after the other, so each is
    // resolved on its own.
    injectSwipe2UpsellConfigBlock(instance, swipe2UpsellConfigBlockProvider.get());
    injectSwipe2UpsellDebugPreferences(instance, swipe2UpsellDebugPreferencesProvider.get());
    injectGoogleInboxAdLoader(instance, googleInboxAdLoaderProvider.get());
    injectAdFreeIAPConfigBlock(instance, adFreeIAPConfigBlockProvider.get());
    injectInboxAdPreferences(instance, inboxAdPreferencesProvider.get());
    injectMailListActionProvider(instance, mailListActionProvider.get());
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
    injectConfirmDeletePreferences(instance, confirmDeletePreferencesProvider.get());
    injectAttachmentsPreviewMailListPreferences(instance, attachmentsPreviewMailListPreferencesProvider.get());
    // The last assignment. After this line returns normally, all 24 fields of the fragment hold
    // values returned by their providers.
    injectRatingTypeConfigBlock(instance, ratingTypeConfigBlockProvider.get());
  }

  /**
   * Each static setter is public and writes one field with no provider involved. It can be called
   * on its own to set a single dependency without resolving any of the others.
   */
  public static void injectTrackerHelper(MailListFragment instance,
      MailModuleTracker trackerHelper) {
    // A plain field write with no null check, so passing null leaves the fragment's field null.
    // The assignment compiles only because the fragment field can be reached from this package.
    instance.trackerHelper = trackerHelper;
  }

  public static void injectFolderProviderClient(MailListFragment instance,
      FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAccountProviderClient(MailListFragment instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  /**
   * Shorter signature than the other setters but the same pattern: one direct field write.
   */
  public static void injectPreferences(MailListFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectPersistentCommandEnqueuer(MailListFragment instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectFeatureManager(MailListFragment instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectMailRefresherProvider(MailListFragment instance,
      MailRefresherProvider mailRefresherProvider) {
    // Stores the resolved MailRefresherProvider object; the fragment's field therefore has the
    // refresher type, not a javax.inject Provider.
    instance.mailRefresherProvider = mailRefresherProvider;
  }

  public static void injectAdPlacementProvider(MailListFragment instance,
      AdPlacementProvider adPlacementProvider) {
    instance.adPlacementProvider = adPlacementProvider;
  }

  public static void injectContactBadgeHelper(MailListFragment instance,
      ContactBadgeHelper contactBadgeHelper) {
    instance.contactBadgeHelper = contactBadgeHelper;
  }

  public static void injectMailIntentResolver(MailListFragment instance,
      MailIntentResolver mailIntentResolver) {
    instance.mailIntentResolver = mailIntentResolver;
  }

  public static void injectActionModeMenuActions(MailListFragment instance,
      ActionModeMenuActions actionModeMenuActions) {
    // Writes the ActionModeMenuActions value. The type and this setter share a package, so no
    // import is needed.
    instance.actionModeMenuActions = actionModeMenuActions;
  }

  public static void injectMailPclMessageProvider(MailListFragment instance,
      MailPclMessageProvider mailPclMessageProvider) {
    instance.mailPclMessageProvider = mailPclMessageProvider;
  }

  public static void injectConnectivityManagerWrapper(MailListFragment instance,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }

  public static void injectMailComposeStarter(MailListFragment instance,
      MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }

  public static void injectSwipe2UpsellConfigBlock(MailListFragment instance,
      Swipe2UpsellConfigBlock swipe2UpsellConfigBlock) {
    // Stores the Swipe2UpsellConfigBlock value exactly as passed, with no copy and no check.
    instance.swipe2UpsellConfigBlock = swipe2UpsellConfigBlock;
  }

  public static void injectSwipe2UpsellDebugPreferences(MailListFragment instance,
      Swipe2UpsellDebugPreferences swipe2UpsellDebugPreferences) {
    // The debug preferences get their own setter, so they can be replaced without touching the
    // config block set just above.
    instance.swipe2UpsellDebugPreferences = swipe2UpsellDebugPreferences;
  }

  public static void injectGoogleInboxAdLoader(MailListFragment instance,
      GoogleInboxAdLoader googleInboxAdLoader) {
    // Assigns the GoogleInboxAdLoader value. It and the ad-free and inbox-ad values are set by
    // three separate calls, so any one of them can be replaced alone.
    instance.googleInboxAdLoader = googleInboxAdLoader;
  }

  public static void injectAdFreeIAPConfigBlock(MailListFragment instance,
      AdFreeIAPConfigBlock adFreeIAPConfigBlock) {
    instance.adFreeIAPConfigBlock = adFreeIAPConfigBlock;
  }

  public static void injectInboxAdPreferences(MailListFragment instance,
      InboxAdPreferences inboxAdPreferences) {
    instance.inboxAdPreferences = inboxAdPreferences;
  }

  public static void injectMailListActionProvider(MailListFragment instance,
      MailListActionProvider mailListActionProvider) {
    // Stores the object returned by the MailListActionProvider provider, the same value
    // injectMembers passes in.
    instance.mailListActionProvider = mailListActionProvider;
  }

  public static void injectPlayStoreAvailabilityHelper(MailListFragment instance,
      PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }

  public static void injectConfirmDeletePreferences(MailListFragment instance,
      ConfirmDeletePreferences confirmDeletePreferences) {
    // Direct write of the ConfirmDeletePreferences value with no validation.
    instance.confirmDeletePreferences = confirmDeletePreferences;
  }

  public static void injectAttachmentsPreviewMailListPreferences(MailListFragment instance,
      AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreferences) {
    // Writes the AttachmentsPreviewMailListPreferences value, overwriting any earlier value when
    // called more than once.
    instance.attachmentsPreviewMailListPreferences = attachmentsPreviewMailListPreferences;
  }

  public static void injectRatingTypeConfigBlock(MailListFragment instance,
      RatingTypeConfigBlock ratingTypeConfigBlock) {
    // The final setter. Like all the others, it only assigns a field and has no side effects
    // beyond that.
    instance.ratingTypeConfigBlock = ratingTypeConfigBlock;
  }
}
