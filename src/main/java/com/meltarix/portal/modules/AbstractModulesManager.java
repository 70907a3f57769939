package com.meltarix.portal.modules;

import android.content.Intent;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds the module lists and fans out push and account events to enabled modules in list order.
 * Subclasses fill the two lists; this class only reads them.
 */
public abstract class AbstractModulesManager {

    public static final String PUSH_MESSAGE_TYPE = "type";
    /**
     * Enabled modules in tab order; every broadcast below iterates only this list, so disabled
     * modules never receive events.
     */
    protected final List<ModulesAdapter> orderedEnabledModules = new ArrayList<>(3);
    /**
     * All known modules, enabled or not; tab indices are positions in this list, not in the
     * enabled list.
     */
    protected final List<ModulesAdapter> allModules = new ArrayList<>(3);

    /**
     * @return returns the list of modules which are enabled
     */
    public List<ModulesAdapter> getOrderedEnabledModules() {
        // Returns the live list, not a copy, so callers that modify it change what every broadcast
        // reaches.
        return orderedEnabledModules;
    }

    /**
     * Returns the position of the first module of the given type in allModules, or -1 when none
     * matches.
     */
    public int getIndexOfTab(ModuleType moduleType) {
        for(int i = 0; i < allModules.size() ; i++) {
            if(allModules.get(i).getModuleType() == moduleType) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Passes the instanceId to all enabled modules.
     */
    public void registerAllModulesForPush(String instanceId) {
        // An empty instanceId is also passed through; the host uses it to tell modules their push
        // registration was removed.
        for (ModulesAdapter module: orderedEnabledModules) {
            Timber.d("registerAllModulesForPush - %s", module.getTabName());
            module.registerPush(instanceId);
        }
    }

    /**
     * Returns true if at least one enabled module accepted the message. Every module whose type
     * matches is called, not just the first.
     */
    public boolean passPushMessageToAllModules(Intent intent) {
        boolean found = false;
        // Without a type extra no module is asked and the result is false.
        if (intent.hasExtra(PUSH_MESSAGE_TYPE)) {
            for (ModulesAdapter module : orderedEnabledModules) {
                // TextUtils.equals treats two nulls as equal, so a module reporting a null type
                // matches an intent whose type extra is null.
                if(TextUtils.equals(module.getSupportedFCMType(), intent.getExtras().getString(PUSH_MESSAGE_TYPE))) {
                    module.handlePushMessage(intent);
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Called when an account is deleted.
     * @param account the account which is deleted.
     */
    public void deleteAccount(HostAccount account) {
        for (ModulesAdapter module: orderedEnabledModules) {

            module.onAccountDeleted(account);
        }
    }

    /**
     * Whenever an account is added this method should be called to propagate this event to the modules.
     * @param account the added account
     */
    public void addAccount(HostAccount account) {
        for (ModulesAdapter module: orderedEnabledModules) {

            module.onAccountAdded(account);
        }
    }

    /**
     * If the token is refreshed this method will call all modules to inform them
     * about this account token refresh.
     * @param account the account whose token is refreshed
     */
    public void refreshedLoginToken(HostAccount account) {
        for (ModulesAdapter module: orderedEnabledModules) {

            module.onTokenRefreshed(account);
        }
    }

    /**
     * Notifies all enabled modules about that a certain account is selected.
     * @param account the selected account.
     */
    public void onAccountSelected(HostAccount account) {
        for (ModulesAdapter module: orderedEnabledModules) {

            module.onAccountSelected(account);
        }
    }

}
