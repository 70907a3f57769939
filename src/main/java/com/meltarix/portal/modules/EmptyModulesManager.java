package com.meltarix.portal.modules;

/**
 * This modules manager is a null object without any modules.
 */
public class EmptyModulesManager extends AbstractModulesManager {

    @Override
    public int getIndexOfTab(ModuleType moduleType) {
        // Always -1 because this manager never holds modules.
        return -1;
    }
}
