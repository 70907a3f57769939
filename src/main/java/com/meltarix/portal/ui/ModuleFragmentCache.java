/*
 * Keeps ModuleFragmentApi objects by integer position in a ViewModel, so they outlive
 * configuration changes, and drops them all when the ViewModel is cleared.
 */
package com.meltarix.portal.ui;

import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;

import java.util.HashMap;

public class ModuleFragmentCache extends ViewModel {
    private HashMap<Integer, ModuleFragmentApi> fragmentByPositionMap;

    public ModuleFragmentCache() {
        this.fragmentByPositionMap = new HashMap<>(4);
    }

    /**
     * Adding at a position that is already used replaces the earlier entry.
     */
    public void addFragmentApi(int position, ModuleFragmentApi fragmentApi) {
        fragmentByPositionMap.put(position, fragmentApi);
    }

    /**
     * Returns null for a position that was never added.
     */
    public ModuleFragmentApi getModuleApi(int position) {
        return fragmentByPositionMap.get(position);
    }

    @Override
    protected void onCleared() {
        fragmentByPositionMap.clear();
    }
}
