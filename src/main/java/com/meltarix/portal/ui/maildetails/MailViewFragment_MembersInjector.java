/*
 * Fills the dependency fields of a MailViewFragment from thirteen providers held by the injector.
 * A caller builds the injector through create with one provider per dependency, then calls
 * injectMembers on each fragment. That method asks every provider for its value in a fixed order
 * and hands each value to a static setter that writes the matching field. The web view URL
 * sanitizer is the one dependency handed over as a Lazy wrapper rather than a ready object, so it
 * is obtained only when the fragment first asks for it. The static setters write the fragment's
 * fields directly, so each one can also be used on its own for a single field.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MailViewFragment_MembersInjector implements MembersInjector<MailViewFragment> {
    /**
     * Each provider is kept for the injector's lifetime and queried anew on every injectMembers
     * call, so one injector can serve many fragment instances; whether those fragments share
     * objects depends on how each provider is scoped.
     */
    private final Provider<CommandFactory> commandFactoryProvider;

    private final Provider<Context> contextProvider;

    private final Provider<FeatureManager> featureManagerProvider;

    private final Provider<Contacts> contactsProvider;

    private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

    private final Provider<Preferences> preferencesProvider;

    /**
     * Unlike the other providers, this one is not queried during injection; it is wrapped in a
     * memoizing Lazy per fragment instead.
     */
    private final Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider;

    private final Provider<SmartInboxViewFragmentFactory> smartInboxViewFragmentFactoryProvider;

    private final Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider;

    private final Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider;

    private final Provider<MailModuleTracker> trackerHelperProvider;

    private final Provider<MailComposeStarter> mailComposeStarterProvider;

    private final Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider;

    /**
     * Stores the providers unchanged and fetches nothing, so building the injector cannot fail on
     * a dependency that is not yet available.
     */
    public MailViewFragment_MembersInjector(
            final Provider<CommandFactory> commandFactoryProvider,
            final Provider<Context> contextProvider,
            final Provider<FeatureManager> featureManagerProvider,
            final Provider<Contacts> contactsProvider,
            final Provider<ContactBadgeHelper> contactBadgeHelperProvider,
            final Provider<Preferences> preferencesProvider,
            final Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider,
            final Provider<SmartInboxViewFragmentFactory> smartInboxViewFragmentFactoryProvider,
            final Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider,
            final Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider,
            final Provider<MailModuleTracker> trackerHelperProvider,
            final Provider<MailComposeStarter> mailComposeStarterProvider,
            final Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider) {
        this.commandFactoryProvider = commandFactoryProvider;
        this.contextProvider = contextProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.contactsProvider = contactsProvider;
        this.contactBadgeHelperProvider = contactBadgeHelperProvider;
        this.preferencesProvider = preferencesProvider;
        this.webViewHitResultUrlSanitizerProvider = webViewHitResultUrlSanitizerProvider;
        this.smartInboxViewFragmentFactoryProvider = smartInboxViewFragmentFactoryProvider;
        this.newsletterOptInTrackerHelperProvider = newsletterOptInTrackerHelperProvider;
        this.newsletterOptInShowHelperProvider = newsletterOptInShowHelperProvider;
        this.trackerHelperProvider = trackerHelperProvider;
        this.mailComposeStarterProvider = mailComposeStarterProvider;
        this.confirmDeletePreferencesProvider = confirmDeletePreferencesProvider;
    }

    /**
     * Static entry point with the same argument order as the constructor; the order matters
     * because each parameter position pairs one provider type with one fragment field.
     */
    public static MembersInjector<MailViewFragment> create(
            final Provider<CommandFactory> commandFactoryProvider,
            final Provider<Context> contextProvider,
            final Provider<FeatureManager> featureManagerProvider,
            final Provider<Contacts> contactsProvider,
            final Provider<ContactBadgeHelper> contactBadgeHelperProvider,
            final Provider<Preferences> preferencesProvider,
            final Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider,
            final Provider<SmartInboxViewFragmentFactory> smartInboxViewFragmentFactoryProvider,
            final Provider<NewsletterOptInTrackerHelper> newsletterOptInTrackerHelperProvider,
            final Provider<NewsletterOptInShowHelper> newsletterOptInShowHelperProvider,
            final Provider<MailModuleTracker> trackerHelperProvider,
            final Provider<MailComposeStarter> mailComposeStarterProvider,
            final Provider<ConfirmDeletePreferences> confirmDeletePreferencesProvider) {
        return new MailViewFragment_MembersInjector(
                commandFactoryProvider,
                contextProvider,
                featureManagerProvider,
                contactsProvider,
                contactBadgeHelperProvider,
                preferencesProvider,
                webViewHitResultUrlSanitizerProvider,
                smartInboxViewFragmentFactoryProvider,
                newsletterOptInTrackerHelperProvider,
                newsletterOptInShowHelperProvider,
                trackerHelperProvider,
                mailComposeStarterProvider,
                confirmDeletePreferencesProvider);
    }

    /**
     * Assigns the fields one by one in declaration order. If a provider throws, the fields after
     * it stay unassigned and the fragment is left partly injected. Calling this again on the same
     * fragment overwrites every field with fresh provider values.
     */
    @Override
    public void injectMembers(final MailViewFragment instance) {
        // Provider.get() runs before the setter, so any cost of building the command factory is
        // paid here, during injection, rather than on first use.
        injectCommandFactory(instance, commandFactoryProvider.get());
        injectContext(instance, contextProvider.get());
        injectFeatureManager(instance, featureManagerProvider.get());
        injectContacts(instance, contactsProvider.get());
        injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        // DoubleCheck.lazy wraps the provider so that the first get() on the fragment's Lazy
        // fetches the sanitizer and later calls return that same object; it is created once per
        // wrapper, and the wrapper is guarded for use from several threads.
        injectWebViewHitResultUrlSanitizer(instance, DoubleCheck.lazy(webViewHitResultUrlSanitizerProvider));
        injectSmartInboxViewFragmentFactory(instance, smartInboxViewFragmentFactoryProvider.get());
        injectNewsletterOptInTrackerHelper(instance, newsletterOptInTrackerHelperProvider.get());
        injectNewsletterOptInShowHelper(instance, newsletterOptInShowHelperProvider.get());
        injectTrackerHelper(instance, trackerHelperProvider.get());
        injectMailComposeStarter(instance, mailComposeStarterProvider.get());
        injectConfirmDeletePreferences(instance, confirmDeletePreferencesProvider.get());
    }

    /**
     * Each static setter writes one field directly without checks, so a null argument is stored as
     * null; the fragment field must be non-private and reachable from this package for the
     * assignment to compile.
     */
    public static void injectCommandFactory(final MailViewFragment instance,
            final CommandFactory commandFactory) {
        instance.commandFactory = commandFactory;
    }

    public static void injectContext(final MailViewFragment instance, final Context context) {
        instance.context = context;
    }

    public static void injectFeatureManager(final MailViewFragment instance,
            final FeatureManager featureManager) {
        instance.featureManager = featureManager;
    }

    public static void injectContacts(final MailViewFragment instance, final Contacts contacts) {
        instance.contacts = contacts;
    }

    public static void injectContactBadgeHelper(final MailViewFragment instance,
            final ContactBadgeHelper contactBadgeHelper) {
        instance.contactBadgeHelper = contactBadgeHelper;
    }

    public static void injectPreferences(final MailViewFragment instance,
            final Preferences preferences) {
        instance.preferences = preferences;
    }

    /**
     * Takes the Lazy wrapper itself, so the fragment field holds the deferred handle and must call
     * get() to reach the sanitizer.
     */
    public static void injectWebViewHitResultUrlSanitizer(final MailViewFragment instance,
            final Lazy<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizer) {
        instance.webViewHitResultUrlSanitizer = webViewHitResultUrlSanitizer;
    }

    public static void injectSmartInboxViewFragmentFactory(final MailViewFragment instance,
            final SmartInboxViewFragmentFactory smartInboxViewFragmentFactory) {
        instance.smartInboxViewFragmentFactory = smartInboxViewFragmentFactory;
    }

    public static void injectNewsletterOptInTrackerHelper(final MailViewFragment instance,
            final NewsletterOptInTrackerHelper newsletterOptInTrackerHelper) {
        instance.newsletterOptInTrackerHelper = newsletterOptInTrackerHelper;
    }

    public static void injectNewsletterOptInShowHelper(final MailViewFragment instance,
            final NewsletterOptInShowHelper newsletterOptInShowHelper) {
        instance.newsletterOptInShowHelper = newsletterOptInShowHelper;
    }

    public static void injectTrackerHelper(final MailViewFragment instance,
            final MailModuleTracker trackerHelper) {
        instance.trackerHelper = trackerHelper;
    }

    public static void injectMailComposeStarter(final MailViewFragment instance,
            final MailComposeStarter mailComposeStarter) {
        instance.mailComposeStarter = mailComposeStarter;
    }

    /**
     * This setter runs last in injectMembers, so the field is assigned only after all twelve
     * earlier providers have returned without throwing.
     */
    public static void injectConfirmDeletePreferences(final MailViewFragment instance,
            final ConfirmDeletePreferences confirmDeletePreferences) {
        instance.confirmDeletePreferences = confirmDeletePreferences;
    }
}
