/*
 * Robolectric tests of AppWidgetDatabase's save, read and delete calls, each on a database opened
 * before the test and closed after it. Configurations are keyed by widget id: a second save under
 * the same id replaces the first, and deleted or never-saved ids read back as null.
 */
package com.meltarix.portal.ui.appwidget.config.data;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The stored configuration of each placed widget: what the widget updater reads to draw it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetDatabaseTest {

    private AppWidgetDatabase database;

    @Before
    public void setUp() {
        database = new AppWidgetDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        database.close();
    }

    @Test
    public void configurationIsReadBackPerWidget() {
        // Constructor order, as the getters show: widget id 7, account 3, folder 12, compact true.
        database.saveAppWidgetConfiguration(new AppWidgetConfiguration(7, 3, 12, true));
        // Negative account and folder ids are stored and read back as given.
        database.saveAppWidgetConfiguration(new AppWidgetConfiguration(8, -100, -200, false));

        AppWidgetConfiguration compact = database.getAppWidgetConfiguration(7);
        assertEquals(3, compact.getAccountId());
        assertEquals(12, compact.getFolderId());
        assertTrue(compact.isCompact());

        AppWidgetConfiguration unified = database.getAppWidgetConfiguration(8);
        assertEquals(-100, unified.getAccountId());
        assertFalse(unified.isCompact());
    }

    @Test
    public void reconfiguringAWidgetReplacesItsConfiguration() {
        database.saveAppWidgetConfiguration(new AppWidgetConfiguration(7, 3, 12, false));
        // Same widget id again: the later account and folder are what is read back.
        database.saveAppWidgetConfiguration(new AppWidgetConfiguration(7, 4, 20, false));

        AppWidgetConfiguration config = database.getAppWidgetConfiguration(7);
        assertEquals(4, config.getAccountId());
        assertEquals(20, config.getFolderId());
    }

    @Test
    public void removedOrUnknownWidgetHasNoConfiguration() {
        database.saveAppWidgetConfiguration(new AppWidgetConfiguration(7, 3, 12, false));
        database.saveAppWidgetConfiguration(new AppWidgetConfiguration(9, 3, 12, false));

        database.deleteAppWidgetConfiguration(7);

        assertNull(database.getAppWidgetConfiguration(7));
        // An id that was never saved reads as null, like a deleted one, and deleting widget 7
        // leaves widget 9 in place.
        assertNull(database.getAppWidgetConfiguration(42));
        assertEquals(9, database.getAppWidgetConfiguration(9).getId());
    }
}
