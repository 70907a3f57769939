/*
 * Builds a ready FaqCommand each time getCommand is called. Each call creates a fresh CoCoS
 * request executor configured with the context, the current accounts and the package information.
 * That executor is paired with the single FaqConfig this provider holds, so every command writes
 * into the same config object.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor;
import com.meltarix.portal.android.cocos.TypeConstructor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Command provider to construct {@link FaqCommand}. This class will be used in {@link FaqCocosWorker}.
 */
@Singleton
public class FaqCommandProvider {

    private final Context context;
    private final OnlineStorageAccountManager onlineStorageAccountManager;
    private final PackageInformation packageInformation;
    private final FaqConfig faqConfig;

    @Inject
    public FaqCommandProvider(Context context, OnlineStorageAccountManager onlineStorageAccountManager, PackageInformation packageInformation, FaqConfig faqConfig) {
        this.context = context;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        this.packageInformation = packageInformation;
        this.faqConfig = faqConfig;
    }

    public FaqCommand getCommand() {
        return new FaqCommand(createExecutor(), faqConfig);
    }

    private DefaultCocosRequestExecutor<FaqCocosConfig> createExecutor() {
        return new DefaultCocosRequestExecutor<>(
                new FaqCocosSetup(
                        context,
                        onlineStorageAccountManager.getListOfAccounts().toArray(new OnlineStorageAccount[0]),
                        packageInformation
                ),
                TypeConstructor.constructType(FaqCocosConfig.class),
                isDraftEnabled()
        );
    }

    /**
     * The draft flag can only be true in debug builds. There it comes from the
     * "debug_use_cocos_draft" entry of the default shared preferences and is false when unset.
     * Release builds always get false.
     */
    private boolean isDraftEnabled() {
        if (HostBuildConfig.isDebug()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            return sharedPreferences.getBoolean("debug_use_cocos_draft", false);
        } else {
            return false;
        }
    }
}
