/*
 * Checks how PermissionStatus reads server strings and stored ints, and how SmartInboxSettingsData
 * turns a list of PermissionData into one status per permission type. Upper and lower case both
 * match, and anything unrecognised, text or number, becomes UNKNOWN rather than failing. The
 * feature flag and the version string both come from the SI_SMART_INBOX entry alone, and
 * PermissionVersionStringConverter turns that string into an int.
 */
package com.meltarix.portal.ui.smartinbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The smart inbox permissions as the server sends them, as they are stored and as the settings
 * screens show them.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartInboxPermissionsTest {

    @Test
    public void serverStatesAndStoredValuesMapToStatus() {
        assertEquals(PermissionStatus.VALID, PermissionStatus.fromString("VALID"));
        assertEquals(PermissionStatus.INVALID, PermissionStatus.fromString("invalid"));
        // A state outside the known names is not an error: it falls back to UNKNOWN.
        assertEquals(PermissionStatus.UNKNOWN, PermissionStatus.fromString("PENDING"));
        // What is stored (value) is read back as the same status; unknown numbers are UNKNOWN.
        for (PermissionStatus status : PermissionStatus.values()) {
            assertEquals(status, PermissionStatus.fromInt(status.getValue()));
        }
        // 99 is not the value of any status, so it takes the same fallback.
        assertEquals(PermissionStatus.UNKNOWN, PermissionStatus.fromInt(99));
    }

    @Test
    public void settingsShowEachPermissionOfTheList() {
        SmartInboxSettingsData data = SmartInboxSettingsData.fromPermissionsList(Arrays.asList(
                new PermissionData(PermissionStatus.VALID, PermissionType.SI_SMART_INBOX, "1.2.0"),
                new PermissionData(PermissionStatus.INVALID, PermissionType.SI_INTEREST_BASED_ADS, "1.0.3")));

        assertEquals(PermissionStatus.VALID, data.getSmartInbox());
        assertEquals(PermissionStatus.INVALID, data.getSmartAds());
        // Permissions the server did not send are unknown.
        assertEquals(PermissionStatus.UNKNOWN, data.getOptimizeQuality());
        assertEquals(PermissionStatus.UNKNOWN, data.getPackageTracking());
        // Enabled because the SI_SMART_INBOX entry is VALID; the INVALID ads entry does not affect
        // it.
        assertTrue(data.isSmartInboxFeatureEnabled());
        // The version comes from the SI_SMART_INBOX entry of the list passed here, 1.1.2, not from
        // the 1.2.0 of the data above.
        assertEquals(101020, PermissionVersionStringConverter.computeVersionNameInt(
                SmartInboxSettingsData.getSmartInboxPermissionVersion(Collections.singletonList(
                        new PermissionData(PermissionStatus.VALID, PermissionType.SI_SMART_INBOX, "1.1.2")))));
    }

    @Test
    public void smartInboxIsOffUnlessAccepted() {
        assertFalse(SmartInboxSettingsData.fromPermissionsList(Collections.singletonList(
                new PermissionData(PermissionStatus.INVALID, PermissionType.SI_SMART_INBOX, "1.1.0"))).isSmartInboxFeatureEnabled());
        assertFalse(SmartInboxSettingsData.fromPermissionsList(Collections.emptyList()).isSmartInboxFeatureEnabled());
        // With no SI_SMART_INBOX entry the version is an empty string rather than null.
        assertEquals("", SmartInboxSettingsData.getSmartInboxPermissionVersion(Collections.emptyList()));
    }
}
