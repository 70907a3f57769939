/*
 * Runs the PCL download against a local ConfigServer stub and checks the outcome in a Robolectric
 * SQLite database. Tests publish a JSON layer map on the stub, build a downloader through
 * PCLDownloaderFactory with an anonymous configuration that points at the stub, refresh, and then
 * query the same database the downloader wrote. They cover which layers are stored or replaced,
 * which stored message is picked for display, rebuilding a table left by an old install, and
 * keeping stored layers and the user's action when a refresh fails.
 */
package com.meltarix.android.pcl.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLDatabase;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.android.pcl.validation.CocosPCLValidationTarget;
import com.meltarix.android.pcl.validation.DisplayFilterValidator;
import com.meltarix.portal.android.cocos.model.context.CocosContext;
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder;
import com.meltarix.portal.android.cocos.model.context.types.AppBrand;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.pcl.PCLDisplayFilter;
import com.meltarix.portal.pcl.PclLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

import stubs.configserver.ConfigServer;

/**
 * PCL messages are requested from the config server, stored in the PCL database and picked for
 * display by their display rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PCLDownloaderTest {

    /**
     * Three layers: "promo" is active, valid to a far date, has a default and a "de" content with
     * a display filter of one showing on the mail list; "paused" is inactive; "over" is active but
     * its validity ended before any test run.
     */
    private static final String LAYERS = "{"
            + "\"promo\":{\"id\":\"promo\",\"type\":\"3\",\"campaign\":\"spring\","
            + "\"validFrom\":\"2020-01-01T00:00:00.000+0000\",\"validUntil\":\"2099-01-01T00:00:00.000+0000\","
            + "\"activeState\":\"active\",\"firstAction\":\"app://settings\",\"tag\":\"mailUpsell\","
            + "\"displayFilter\":{\"maxDisplayCount\":1,\"location\":\"mailList\"},"
            + "\"content\":[{\"headline\":\"Hello\"},{\"language\":\"de\",\"headline\":\"Hallo\"}]},"
            + "\"paused\":{\"id\":\"paused\",\"type\":\"3\","
            + "\"validFrom\":\"2020-01-01T00:00:00.000+0000\",\"validUntil\":\"2099-01-01T00:00:00.000+0000\","
            + "\"activeState\":\"inactive\",\"content\":[{\"headline\":\"Later\"}]},"
            + "\"over\":{\"id\":\"over\",\"type\":\"3\","
            + "\"validFrom\":\"2020-01-01T00:00:00.000+0000\",\"validUntil\":\"2020-02-01T00:00:00.000+0000\","
            + "\"activeState\":\"active\",\"content\":[{\"headline\":\"Gone\"}]}"
            + "}";

    /**
     * One stub per test instance; setUp starts it and tearDown stops it, so each test gets a fresh
     * server.
     */
    private final ConfigServer server = new ConfigServer();
    private Context context;
    private PCLDatabase database;

    @Before
    public void setUp() throws Exception {
        server.start(0, 0);
        context = RuntimeEnvironment.getApplication();
        // Same file name that configuration() returns from getPclDatabaseName, so the test reads
        // the database the downloader writes.
        database = PclDatabaseProvider.getInstance().getPclDatabase(context, "test_pcl.db");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private CocosPCLConfiguration configuration() {
        // The port is read when configuration() is called, so the server must already be running
        // at that point.
        String url = "http://127.0.0.1:" + server.port() + ConfigServer.BASE_PATH + "/";
        return new CocosPCLConfiguration() {
            @Override public CocosPCLValidationTarget getPCLValidationTarget() {
                // Validation target with language "de" and the current time in seconds.
                return new CocosPCLValidationTarget(false, "de", System.currentTimeMillis() / 1000);
            }
            @Override public String getPclDatabaseName() { return "test_pcl.db"; }
            @Override public CocosContext getCocosContext() {
                return new CocosContextBuilder().setAppName("mail").setVersionName("1.0.0").setVersionCode(1)
                        .setAppBrand(AppBrand.GMX).setLanguage("de").setDeviceType("smartphone").setOsVersion(29)
                        .setManufacturer("robolectric").setModel("test").build();
            }
            @Override public String getCocosEndpointUrl() { return url; }
            @Override public String getCocosBundleId() { return "mailapp"; }
            @Override public String getXUiAppHeader() { return "mail/1.0"; }
            @Override public String getDefaultUserAgent() { return "test-agent"; }
        };
    }

    /** Shows a message while its location is the mail list and it was shown less often than allowed. */
    private static final class MailListValidator extends DisplayFilterValidator<PCLDisplayFilter> {
        MailListValidator() {
            super(PCLDisplayFilter.class);
        }

        @Override
        public boolean isValid(PCLDisplayFilter filter, int displayCount, String tag) {
            return PclLocation.MAIL_LIST.getLocationName().equals(filter.getLocation())
                    && (filter.getMaxDisplayCount() == null || displayCount < filter.getMaxDisplayCount());
        }
    }

    /**
     * Builds a minimal stored message with only an id and a validity end far in the future, so it
     * does not count as ended.
     */
    private PCLMessage stored(String id) {
        PCLMessage message = new PCLMessage();
        message.setId(id);
        message.setValidUntil(Long.MAX_VALUE / 2);
        return message;
    }

    @Test
    public void layersAreRequestedStoredAndFilteredByDisplayRules() throws Exception {
        // Two messages stored before the download; the assertions below show that the download
        // removes one and keeps the other.
        database.saveMessage(stored("withdrawn"));
        database.saveMessage(stored("local_reminder"));
        server.publish("app", "mailapp", LAYERS);

        new PCLDownloaderFactory().createCocosInstance(configuration(), context, new OkHttpClient())
                .refreshProductCommunicationLayers();

        // The first body the stub received carries the validation target's language.
        assertTrue(server.lookups("app", "mailapp").get(0).contains("\"language\":\"de\""));
        // the server's layers replace the downloaded ones; local ones and ended layers are not touched/stored
        assertFalse(database.existsInDb("withdrawn"));
        assertTrue(database.existsInDb("local_reminder"));
        assertFalse(database.existsInDb("over"));
        PCLMessage promo = database.getMessage("promo");
        // The "de" content is picked over the default one because the validation target's language
        // is "de".
        assertEquals("Hallo", promo.getHeadline());
        assertEquals("spring", promo.getCampaign());
        assertEquals("mailUpsell", promo.getTag());

        // the inactive layer is never picked; the active one until it was shown once
        PCLProvider provider = new PCLProvider(database);
        // Only "promo" can qualify: "paused" is inactive, "over" was never stored.
        Optional<PCLMessage> toDisplay = provider.getMessageToDisplay(new MailListValidator());
        assertEquals("promo", toDisplay.getValue().getId());
        // Raises promo's count to 1, which MailListValidator rejects since 1 < 1 is false.
        database.incrementDisplayCount(promo);
        assertFalse(provider.getMessageToDisplay(new MailListValidator()).isPresent());
    }

    @Test
    public void theTableOfAnOldInstallIsMadeAnewOnUpdate() throws Exception {
        // an install from before database version 4 left its table behind
        SQLiteDatabase old = context.openOrCreateDatabase("old_pcl.db", Context.MODE_PRIVATE, null);
        // A table with only one text column, unlike the table the provider expects.
        old.execSQL("create table pcl (_id text not null)");
        // Version 3 makes opening with the provider an upgrade rather than a fresh create.
        old.setVersion(3);
        old.close();

        PCLDatabase updated = PclDatabaseProvider.getInstance().getPclDatabase(context, "old_pcl.db");
        // A save into the old one-column table would fail, so success shows the table was made
        // anew.
        updated.saveMessage(stored("promo"));
        assertTrue(updated.existsInDb("promo"));
    }

    @Test
    public void aFailedRequestKeepsTheStoredLayersAndARefreshKeepsTheUsersAction() throws Exception {
        server.publish("app", "mailapp", LAYERS);
        PCLDownloader downloader = new PCLDownloaderFactory().createCocosInstance(configuration(), context, new OkHttpClient());

        downloader.refreshProductCommunicationLayers();
        // The user's action is set after the first refresh, so the later refreshes must keep it.
        database.updateUserAction(database.getMessage("promo"), "close");
        // Kept so the stub can be restarted on the same port, since the configuration's URL
        // already contains it.
        int port = server.port();
        server.stop(); // the config server cannot be reached
        // The refresh against an unreachable server must leave the stored layers in place.
        downloader.refreshProductCommunicationLayers();
        assertTrue(database.existsInDb("promo"));
        server.start(port, 5_000);
        downloader.refreshProductCommunicationLayers();

        assertEquals("close", database.getMessage("promo").getUserAction());
        // Two lookups, from the first and the last refresh; the one made while the server was
        // stopped never reached it.
        assertEquals(2, server.lookups("app", "mailapp").size());
    }
}
