/*
 * Wraps one module's ModuleApi together with its tab name, icon and type, and forwards host calls
 * to it. The constructor calls onCreate on the module first. Only when canRun is true does it then
 * cache the module's Settings, Fragments and Push handlers. Push, settings and fragment calls go
 * through those cached handlers. Account events, attention messages, intent resolving and login
 * wizard steps go to the ModuleApi on each call.
 */
package com.meltarix.portal.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback;
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;

import java.util.List;

/**
 * Wrapper around a module's API that forwards events to the module.
 */
@SuppressWarnings("PMD.ExcessiveImports")
public class ModulesAdapter implements Push, Settings, Fragments, AccountEvents {

    /**
     * Set by the full constructor; the no-argument constructor leaves every field at its default
     * of null, false or zero.
     */
    private ModuleApi moduleApi;
    /**
     * These three delegates stay null when canRun is false, so the Push, Settings and Fragments
     * methods below can only be used on an adapter built with canRun true.
     */
    private Settings settings;
    private Fragments fragments;
    private Push push;
    private boolean canRun;
    private ModuleType moduleType;
    private String tabName;
    private int tabIcon;

    public ModulesAdapter(@NonNull ModuleApi moduleApi, @NonNull Context context, boolean canRun, final ModuleType moduleType, final String tabName, @DrawableRes final int tabIcon) {
        // onCreate runs before any getter is called on the module, and it runs even when canRun is
        // false, with the flag passed along; each adapter gets its own MailHostApi built for its
        // module type.
        moduleApi.onCreate(context, new MailHostApi(context,moduleType), canRun);
        this.moduleApi = moduleApi;
        if (canRun) {
            this.settings = moduleApi.getSettings();
            this.fragments = moduleApi.getFragments();
            this.push = moduleApi.getPush();
        }
        this.canRun = canRun;
        this.moduleType = moduleType;
        this.tabName = tabName;
        this.tabIcon = tabIcon;
    }

    /**
     * Package-private; it leaves every delegate null and makes isEnabled return false.
     */
    ModulesAdapter() {
    }

    @Override
    public void registerPush(@NonNull String deviceToken) {
        push.registerPush(deviceToken);
    }

    @Override
    public void handlePushMessage(@NonNull Intent pushMessage) {
        push.handlePushMessage(pushMessage);
    }

    @Nullable
    @Override
    public String getSupportedFCMType() {
        return push.getSupportedFCMType();
    }

    @Override
    public boolean isFCMRequired() {
        return push.isFCMRequired();
    }

    /**
     * Asks the module API directly, so it works even when canRun is false and push is null.
     */
    public boolean isPushSupported() {
        return moduleApi.isPushSupported();
    }

    public boolean shouldModuleBeEnabled(Context context) {
        return moduleApi.shouldModuleBeEnabled(context);
    }

    @NonNull
    @Override
    public Intent getIntentToSettingsActivity(@NonNull Context context) {
        return settings.getIntentToSettingsActivity(context);
    }

    @NonNull
    @Override
    public Fragment getNavigationDrawerFragment(@NonNull Bundle args) {
        return fragments.getNavigationDrawerFragment(args);
    }

    @NonNull
    @Override
    public String getNavigationDrawerFragmentTag() {
        return fragments.getNavigationDrawerFragmentTag();
    }

    @NonNull
    @Override
    public ModuleFragmentApi getMainFragment(@NonNull Bundle args) {
        return fragments.getMainFragment(args);
    }

    /**
     * Returns the canRun flag given at construction; ModulesManager checks this to decide which
     * modules go into the enabled list.
     */
    public boolean isEnabled() {
        return canRun;
    }

    public ModuleType getModuleType() {
        return moduleType;
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * A drawable resource id, as annotated on the constructor parameter.
     */
    public int getTabIcon() {
        return tabIcon;
    }

    @Override
    public void onAccountDeleted(@NonNull HostAccount account) {
        // Looks up the module's account events handler on every call instead of caching it, so
        // whatever handler the module returns at that moment receives the event.
        moduleApi.getAccountEventsHandler().onAccountDeleted(account);
    }

    @Override
    public void onAccountAdded(@NonNull HostAccount account) {
        moduleApi.getAccountEventsHandler().onAccountAdded(account);
    }

    @Override
    public void onAccountSelected(@NonNull HostAccount account) {
        moduleApi.getAccountEventsHandler().onAccountSelected(account);
    }

    @Override
    public void onTokenRefreshed(@NonNull HostAccount account) {
        moduleApi.getAccountEventsHandler().onTokenRefreshed(account);
    }

    public IntentResolver getIntentResolver() {
        return moduleApi.getIntentResolver();
    }

    @Nullable
    public AttentionMessage getAttentionMessage(@NonNull final HostAccount hostAccount) {
        return moduleApi.getAttentionMessage(hostAccount);
    }

    public void onAttentionMessageDisplayed(final int id) {
        moduleApi.onAttentionMessageDisplayed(id);
    }

    @Nullable
    public List<LoginWizardStep> getLoginWizardSteps(@NonNull final HostAccount hostAccount, @NonNull final LoginWizardHostCallback hostCallback) {
        return moduleApi.getLoginWizardSteps(hostAccount, hostCallback);
    }
}
