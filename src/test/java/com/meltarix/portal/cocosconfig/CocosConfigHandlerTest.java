/*
 * Feeds two parsed config documents through a CocosConfigHandler that holds a modules block and a
 * spam settings block, both writing to one preferences file. The first document fills both blocks
 * and sets the handler's recheck time in its own preferences. The second carries only a modules
 * section. After it, the spam block still reports its earlier timeout, while the modules block has
 * rewritten its settings from the new section alone.
 */
package com.meltarix.portal.cocosconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.cocosconfig.network.IapLandingPageVariant;
import com.meltarix.portal.manager.ModulesConfigBlock;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * A downloaded app config reaches every config block, and an absent section keeps what a block
 * stored before.
 */
@RunWith(RobolectricTestRunner.class)
public class CocosConfigHandlerTest {

    /**
     * findAndRegisterModules adds the Jackson modules found on the classpath, and unknown
     * properties are ignored, so the unknownSection key in the first document parses without
     * error.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .findAndRegisterModules()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Test
    public void aDownloadedConfigIsStoredByEveryBlock() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences blockPrefs = context.getSharedPreferences("config_blocks", Context.MODE_PRIVATE);
        SharedPreferences handlerPrefs = context.getSharedPreferences(CocosConfigHandler.PREFS, Context.MODE_PRIVATE);
        ModulesConfigBlock modules = new ModulesConfigBlock(() -> blockPrefs);
        SpamSettingsConfigBlock spam = new SpamSettingsConfigBlock(() -> blockPrefs);
        // A HashSet keeps no order, so none of the checks below may depend on which block stores
        // first.
        Set<ConfigBlock<ConfigDocument>> blocks = new HashSet<>();
        blocks.add(modules);
        blocks.add(spam);
        // The handler gets its own preferences, supplied lazily like the blocks', and keeps the
        // recheck time there.
        CocosConfigHandler handler = new CocosConfigHandler(blocks, () -> handlerPrefs);

        ConfigDocument first = mapper.readValue("{\"modules\":{\"magazineEnabled\":true,\"cloudEnabled\":false},"
                + "\"spamSettings\":{\"refreshTimeout\":60000},\"adFreeIAP\":{\"landingPageVariant\":\"DEFAULT\"},"
                + "\"unknownSection\":{}}", ConfigDocument.class);
        // The landingPageVariant string maps onto the enum constant with the same name.
        assertEquals(IapLandingPageVariant.DEFAULT, first.getAdFreeIAP().getLandingPageVariant());
        // Taken before persisting, so the stored recheck time must be at least this instant plus 3
        // * 60 * 60 * 1000 = 10,800,000 ms.
        long before = System.currentTimeMillis();
        handler.persistCocosConfig(first);

        assertTrue(blockPrefs.getBoolean(ModulesConfigBlock.SETTING_MAGAZINE_ENABLED, false));
        assertFalse(blockPrefs.getBoolean(ModulesConfigBlock.SETTING_CLOUD_ENABLED, true));
        assertEquals(60000L, spam.getRefreshTimeout());
        // the next check is due three hours later
        assertTrue(handlerPrefs.getLong(CocosConfigHandler.PREFERENCE_RECHECK_TIME, 0) >= before + 3 * 60 * 60 * 1000L);

        // This document has no spamSettings section, so the timeout of 60000 stays. Its modules
        // section lacks magazineEnabled, and that setting then reads false, although the first
        // document set it true.
        handler.persistCocosConfig(mapper.readValue("{\"modules\":{\"cloudEnabled\":true}}", ConfigDocument.class));
        assertEquals(60000L, spam.getRefreshTimeout());
        assertTrue(blockPrefs.getBoolean(ModulesConfigBlock.SETTING_CLOUD_ENABLED, false));
        assertFalse(blockPrefs.getBoolean(ModulesConfigBlock.SETTING_MAGAZINE_ENABLED, true));
    }
}
