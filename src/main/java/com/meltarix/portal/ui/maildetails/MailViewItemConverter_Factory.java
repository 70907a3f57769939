/*
 * Supplies MailViewItemConverter instances for dependency injection by keeping one provider per
 * constructor argument. On each get it fetches all five values and passes them to newInstance.
 * create builds the factory from the providers, and newInstance is the single place that calls the
 * converter constructor. A change to that constructor's parameters must therefore be mirrored in
 * get, create and newInstance.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailViewItemConverter_Factory implements Factory<MailViewItemConverter> {
    /**
     * The providers are stored untouched and are not queried until get runs.
     */
    private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AddressWrapper> addressWrapperProvider;
    private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;
    private final Provider<TrustedDialogRepo> trustedDialogRepoProvider;

    public MailViewItemConverter_Factory(
            final Provider<AttachmentProviderClient> attachmentProviderClientProvider,
            final Provider<Context> contextProvider,
            final Provider<AddressWrapper> addressWrapperProvider,
            final Provider<ContactBadgeHelper> contactBadgeHelperProvider,
            final Provider<TrustedDialogRepo> trustedDialogRepoProvider) {
        this.attachmentProviderClientProvider = attachmentProviderClientProvider;
        this.contextProvider = contextProvider;
        this.addressWrapperProvider = addressWrapperProvider;
        this.contactBadgeHelperProvider = contactBadgeHelperProvider;
        this.trustedDialogRepoProvider = trustedDialogRepoProvider;
    }

    /**
     * Every call fetches fresh values from the five providers and returns a new converter; any
     * reuse of converters is left to the component that holds this factory.
     */
    @Override
    public MailViewItemConverter get() {
        return newInstance(
                attachmentProviderClientProvider.get(),
                contextProvider.get(),
                addressWrapperProvider.get(),
                contactBadgeHelperProvider.get(),
                trustedDialogRepoProvider.get());
    }

    public static MailViewItemConverter_Factory create(
            final Provider<AttachmentProviderClient> attachmentProviderClientProvider,
            final Provider<Context> contextProvider,
            final Provider<AddressWrapper> addressWrapperProvider,
            final Provider<ContactBadgeHelper> contactBadgeHelperProvider,
            final Provider<TrustedDialogRepo> trustedDialogRepoProvider) {
        return new MailViewItemConverter_Factory(
                attachmentProviderClientProvider,
                contextProvider,
                addressWrapperProvider,
                contactBadgeHelperProvider,
                trustedDialogRepoProvider);
    }

    /**
     * The argument order matches the converter constructor, so callers that already hold the
     * dependencies can build a converter directly without providers.
     */
    public static MailViewItemConverter newInstance(
            final AttachmentProviderClient attachmentProviderClient,
            final Context context,
            final AddressWrapper addressWrapper,
            final ContactBadgeHelper contactBadgeHelper,
            final TrustedDialogRepo trustedDialogRepo) {
        return new MailViewItemConverter(attachmentProviderClient, context, addressWrapper,
                contactBadgeHelper, trustedDialogRepo);
    }
}
