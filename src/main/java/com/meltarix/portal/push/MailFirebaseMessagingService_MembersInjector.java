/*
 * Fills the five injected fields of MailFirebaseMessagingService from Providers. injectMembers
 * calls get() on each provider and hands the result to a static setter that assigns the
 * package-private field. Because of this, the setters can also be called one by one with
 * ready-made objects. Fields are assigned in this order: folder client, application, refresher
 * provider, problem tracker and notification builder.
 */
package com.meltarix.portal.push;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailFirebaseMessagingService_MembersInjector implements MembersInjector<MailFirebaseMessagingService> {
    /**
     * The fields are declared in a different order from the constructor parameters, and the
     * constructor pairs them by name, not by position.
     */
    private final Provider<MailApplication> applicationProvider;
    private final Provider<FolderProviderClient> folderProviderClientProvider;
    private final Provider<MailRefresherProvider> mailRefresherProvider;
    private final Provider<MessageNotificationBuilder> messageNotificationBuilderProvider;
    private final Provider<PushProblemTracker> pushProblemTrackerProvider;

    /**
     * Callers must pass providers in this order: folder client, application, refresher, problem
     * tracker, notification builder. create takes the same order.
     */
    public MailFirebaseMessagingService_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailApplication> applicationProvider, Provider<MailRefresherProvider> mailRefresherProvider, Provider<PushProblemTracker> pushProblemTrackerProvider, Provider<MessageNotificationBuilder> messageNotificationBuilderProvider) {
        this.folderProviderClientProvider = folderProviderClientProvider;
        this.applicationProvider = applicationProvider;
        this.mailRefresherProvider = mailRefresherProvider;
        this.pushProblemTrackerProvider = pushProblemTrackerProvider;
        this.messageNotificationBuilderProvider = messageNotificationBuilderProvider;
    }

    public static MembersInjector<MailFirebaseMessagingService> create(Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailApplication> applicationProvider, Provider<MailRefresherProvider> mailRefresherProvider, Provider<PushProblemTracker> pushProblemTrackerProvider, Provider<MessageNotificationBuilder> messageNotificationBuilderProvider) {
        return new MailFirebaseMessagingService_MembersInjector(folderProviderClientProvider, applicationProvider, mailRefresherProvider, pushProblemTrackerProvider, messageNotificationBuilderProvider);
    }

    @Override
    public void injectMembers(MailFirebaseMessagingService instance) {
        injectFolderProviderClient(instance, this.folderProviderClientProvider.get());
        injectApplication(instance, this.applicationProvider.get());
        // The Provider field here is named mailRefresherProvider, the same name as the service
        // field it fills.
        injectMailRefresherProvider(instance, this.mailRefresherProvider.get());
        injectPushProblemTracker(instance, this.pushProblemTrackerProvider.get());
        injectMessageNotificationBuilder(instance, this.messageNotificationBuilderProvider.get());
    }

    /**
     * Assigns the field directly, which works because the field is package-private in
     * MailFirebaseMessagingService and this class is in the same package.
     */
    public static void injectFolderProviderClient(MailFirebaseMessagingService instance, FolderProviderClient folderProviderClient) {
        instance.folderProviderClient = folderProviderClient;
    }

    public static void injectApplication(MailFirebaseMessagingService instance, MailApplication application) {
        instance.application = application;
    }

    public static void injectMailRefresherProvider(MailFirebaseMessagingService instance, MailRefresherProvider mailRefresherProvider) {
        instance.mailRefresherProvider = mailRefresherProvider;
    }

    public static void injectPushProblemTracker(MailFirebaseMessagingService instance, PushProblemTracker pushProblemTracker) {
        instance.pushProblemTracker = pushProblemTracker;
    }

    public static void injectMessageNotificationBuilder(MailFirebaseMessagingService instance, MessageNotificationBuilder messageNotificationBuilder) {
        instance.messageNotificationBuilder = messageNotificationBuilder;
    }
}
