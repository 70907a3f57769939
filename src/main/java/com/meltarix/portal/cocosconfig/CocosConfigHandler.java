/*
 * Stores a fetched config document by passing it to every bound ConfigBlock, then records the time
 * at which the config should next be checked.
 */
package com.meltarix.portal.cocosconfig;

import android.content.SharedPreferences;

import com.meltarix.portal.cocosconfig.network.ConfigDocument;

import dagger.Lazy;
import dagger.Reusable;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

@Reusable
public class CocosConfigHandler {

    public static final String PREFERENCE_RECHECK_TIME = "recheckConfigTime";
    public static final String PREFS = "ForceUpdateLibTools.AppSpecificConfig";
    /**
     * Three hours in milliseconds: 1000*60*60*3 = 10,800,000, which fits in an int.
     */
    protected static final int CONFIG_CHECK_TIMEOUT = 1000 * 60 * 60 * 3; //3 hours

    private final Set<ConfigBlock<ConfigDocument>> availableConfigBlocks;
    private final Lazy<SharedPreferences> preferences;

    @Inject
    public CocosConfigHandler(Set<ConfigBlock<ConfigDocument>> availableConfigBlocks,
                              @Named(PREFS) Lazy<SharedPreferences> preferences) {
        this.availableConfigBlocks = availableConfigBlocks;
        this.preferences = preferences;
    }

    public void persistCocosConfig(ConfigDocument document) {
        // Each block's postConfigHook runs right after that block persists, before the next block
        // begins, in the set's iteration order.
        for (final ConfigBlock<ConfigDocument> availableBlock : availableConfigBlocks) {
            availableBlock.persistConfiguration(document);
            Timber.d("Persisted config block: %s", availableBlock);
            availableBlock.postConfigHook();
        }
        // This is written only after every block is done. For example, at a current time of
        // 1,000,000 ms the stored recheck time is 10,801,000.
        preferences.get().edit().putLong(PREFERENCE_RECHECK_TIME, System.currentTimeMillis() + CONFIG_CHECK_TIMEOUT).apply();
    }

}
