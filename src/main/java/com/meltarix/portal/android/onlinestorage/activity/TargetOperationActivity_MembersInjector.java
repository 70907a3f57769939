/*
 * Injects TargetOperationActivity by delegating to the static inject methods of
 * AccountStateAwareActivity_MembersInjector and BaseFileListActivity_MembersInjector; the activity
 * declares no injected fields of its own, so the account manager and login helper are set only
 * through those helpers. injectMembers calls get() on each provider once per injection, leaving
 * whether instances are shared to the providers' scoping.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TargetOperationActivity_MembersInjector
        implements MembersInjector<TargetOperationActivity> {
    /**
     * Both providers are kept for the injector's lifetime and queried only inside injectMembers,
     * never at construction.
     */
    private final Provider<OnlineStorageAccountManager> accountManagerProvider;

    private final Provider<LoginHelper> loginHelperProvider;

    public TargetOperationActivity_MembersInjector(
            Provider<OnlineStorageAccountManager> accountManagerProvider,
            Provider<LoginHelper> loginHelperProvider) {
        this.accountManagerProvider = accountManagerProvider;
        this.loginHelperProvider = loginHelperProvider;
    }

    public static MembersInjector<TargetOperationActivity> create(
            Provider<OnlineStorageAccountManager> accountManagerProvider,
            Provider<LoginHelper> loginHelperProvider) {
        return new TargetOperationActivity_MembersInjector(
                accountManagerProvider, loginHelperProvider);
    }

    @Override
    public void injectMembers(TargetOperationActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(
                instance, accountManagerProvider.get());
        BaseFileListActivity_MembersInjector.injectLoginHelper(
                instance, loginHelperProvider.get());
    }
}
