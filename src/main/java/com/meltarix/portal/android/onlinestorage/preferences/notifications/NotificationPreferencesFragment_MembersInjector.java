/*
 * Supplies a NotificationPreferencesFragment with its CloudPush by assigning the field directly:
 * injectMembers pulls one instance from the stored provider and hands it to the static
 * injectCloudPush, which a caller already holding a CloudPush can use on its own.
 */
package com.meltarix.portal.android.onlinestorage.preferences.notifications;

import com.meltarix.portal.android.onlinestorage.push.CloudPush;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationPreferencesFragment_MembersInjector implements MembersInjector<NotificationPreferencesFragment> {
    private final Provider<CloudPush> cloudPushProvider;

    public NotificationPreferencesFragment_MembersInjector(Provider<CloudPush> cloudPushProvider) {
        this.cloudPushProvider = cloudPushProvider;
    }

    public static MembersInjector<NotificationPreferencesFragment> create(Provider<CloudPush> cloudPushProvider) {
        return new NotificationPreferencesFragment_MembersInjector(cloudPushProvider);
    }

    @Override
    public void injectMembers(NotificationPreferencesFragment instance) {
        // The provider is asked again on every call, so whether the fragment gets a new or a
        // shared CloudPush depends on that provider.
        injectCloudPush(instance, cloudPushProvider.get());
    }

    public static void injectCloudPush(NotificationPreferencesFragment instance, CloudPush cloudPush) {
        instance.cloudPush = cloudPush;
    }
}
