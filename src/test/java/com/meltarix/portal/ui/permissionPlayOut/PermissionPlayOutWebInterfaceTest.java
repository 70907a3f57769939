package com.meltarix.portal.ui.permissionPlayOut;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The settings the permission play-out page reads from the app through its script interface.
 */
public class PermissionPlayOutWebInterfaceTest {

    private static final PermissionPlayOutWebInterface.PermissionPlayOutWebInterfaceListener NO_LISTENER =
            new PermissionPlayOutWebInterface.PermissionPlayOutWebInterfaceListener() {
                @Override
                public void showWebView() {
                }

                @Override
                public void closeWebView() {
                }

                @Override
                public void permissionClientReady() {
                }
            };

    @Test
    public void pageGetsTheConsentSettingsButNotTheAppsOwnFields() throws Exception {
        PPPSettings settings = new PPPSettings("http://localhost/ppp", "webde", "mailapp", "android", "app-header",
                "token", new ConsentParameters("user@example.org"), "mailapp_android", "ref", "LAYER_1");

        JsonNode json = new ObjectMapper().readTree(new PermissionPlayOutWebInterface(settings, NO_LISTENER).getSettings());

        assertEquals("app-header", json.get("xUIApp").asText());
        assertEquals("user@example.org", json.get("consentParameters").get("customer_email").asText());
        assertEquals("token", json.get("accessToken").asText());
        assertEquals("LAYER_1", json.get("forcePermissionLayer").asText());
        // The page's own address and the app's mode stay in the app.
        assertFalse(json.has("url"));
        assertFalse(json.has("pppMode"));
    }

    @Test
    public void forcedLayerSwitchesTheMode() {
        ConsentParameters consent = new ConsentParameters("user@example.org");
        assertEquals("campaign", new PPPSettings("u", "p", "c", "s", "x", "t", consent, "n", "r", "").getPppMode());
        assertEquals("forced", new PPPSettings("u", "p", "c", "s", "x", "t", consent, "n", "r", "LAYER_1").getPppMode());
    }
}
