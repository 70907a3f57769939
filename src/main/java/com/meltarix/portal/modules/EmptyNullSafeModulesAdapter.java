package com.meltarix.portal.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;

import timber.log.Timber;

/**
 * This is the null object implementation for the module adapter. This is different from the Empty ModuleManager.
 * This is always a _single instance_ to be reused in all the places. If any of the methods are called, the method logs
 * the error and returns an empty/safe value or throws an UnsupportedOperationException, so the errors can be found
 * by looking at the logs.
 */
class EmptyNullSafeModulesAdapter extends ModulesAdapter {

    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final ModulesAdapter NULL_OBJECT = new EmptyNullSafeModulesAdapter();

    private EmptyNullSafeModulesAdapter() {
        // Should be a single instance.
    }

    @Override
    public void registerPush(String instanceId) {
        Timber.e("Warning! Null object called!");
    }

    @Override
    public void handlePushMessage(Intent intent) {
        Timber.e("Warning! Null object called!");
    }

    @Override
    public Intent getIntentToSettingsActivity(Context context) {
        Timber.e("Warning! Null object called!");
        // Returns an empty Intent rather than null so callers can still pass it on without a null
        // check.
        return new Intent();
    }

    @Override
    public String getSupportedFCMType() {
        Timber.e("Warning! Null object called!");
        // Empty type never equals a real push type from an intent, so this adapter does not
        // receive push messages.
        return "";
    }

    @Override
    public boolean isPushSupported() {
        Timber.e("Warning! Null object called!");
        return false;
    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        Timber.e("Warning! Null object called!");
        // Returns true, unlike the other booleans here, so the placeholder is not filtered out by
        // enablement checks.
        return true;
    }

    @Override
    public Fragment getNavigationDrawerFragment(Bundle savedInstanceState) {
        Timber.e("Warning! Null object called!");
        // Fragment methods throw because no usable fragment can be returned; the log line precedes
        // the throw so the call stays visible in logs.
        throw new UnsupportedOperationException();
    }

    @Override
    public ModuleFragmentApi getMainFragment(Bundle savedInstanceState) {
        Timber.e("Warning! Null object called!");
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEnabled() {
        Timber.e("Warning! Null object called!");
        return false;
    }

    @Override
    public ModuleType getModuleType() {
        Timber.e("Warning! Null object called!");
        // OTHER keeps type comparisons working instead of returning null.
        return ModuleType.OTHER;
    }

    @Override
    public String getTabName() {
        Timber.e("Warning! Null object called!");
        return "";
    }

    @Override
    public int getTabIcon() {
        Timber.e("Warning! Null object called!");
        // Throws because no icon resource can be returned.
        throw new UnsupportedOperationException();
    }
}
