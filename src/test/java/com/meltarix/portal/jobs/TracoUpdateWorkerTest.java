/*
 * Checks that a login's follow-up work fetches the user's consent strings from a stub consent
 * server and stores them on the account. The test seeds the strings through the stub's admin
 * endpoint, logs in, then makes the emulated network look connected and validated so the work
 * waiting on connectivity can run. It finally polls the stored account until the strings arrive.
 * setUp points the app at the stub through a system property, which tearDown clears again.
 */
package com.meltarix.portal.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;

import stubs.traco.TracoServer;

/**
 * The login's follow-up work refreshes the user's tracking consent: TracoUpdateWorker fetches the consent strings
 * the user left in the web consent layer and keeps them with the account.
 */
@RunWith(RobolectricTestRunner.class)
public class TracoUpdateWorkerTest {

    private TracoServer traco;
    private TestUser user;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the stub take any free port, so the URL is read back from the server instead
        // of being fixed.
        traco = new TracoServer(0).start();
        // The app gets the stub's base address without its "traco/" segment through this property.
        System.setProperty("traco.server.url", traco.serviceUrl().replace("traco/", ""));
        user = TestUser.start();
        // The stub resolves the bearer token of each request to the signed-in user's account, so
        // its consent lookups succeed only with a token issued at login.
        traco.accountOf(authorization -> user.signIn().userOf(authorization.replace("Bearer ", "")));
    }

    @After
    public void tearDown() {
        user.stop();
        // Stopped after the user, and the property is cleared last so a later test does not reach
        // a stopped server.
        traco.stop();
        System.clearProperty("traco.server.url");
    }

    @Test
    public void theLoginRefreshesTheConsentStrings() throws IOException {
        // Seeds the consent strings before the login so the first fetch finds them.
        Request request = new Request.Builder().url(traco.adminUrl() + "consents?account=" + user.email())
                .put(RequestBody.create("{\"tcString\":\"TC-1\",\"acString\":\"AC-1\"}", MediaType.get("application/json")))
                .build();
        // The response is closed at once because only the server-side effect matters.
        new OkHttpClient().newCall(request).execute().close();

        // The login queues the follow-up work, which stays waiting until the network changes
        // below.
        long accountId = user.login().getId();

        // the device goes online (Robolectric's network is neither connected nor validated): the work waiting for it runs
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Reports an active, connected Wi-Fi network; without it the queued work's network
        // constraint is not met.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Both the internet and validated capabilities are added, since a network lacking either
        // is not treated as usable.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // (the network callbacks hear of it)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);

        // Polls because the work runs in the background; the tcString is stored together with the
        // acString, so the next assertion reads the same update.
        TestUser.await(() -> "TC-1".equals(stored(accountId).getTcString()));
        assertEquals("AC-1", stored(accountId).getAcString());
    }

    private static Account stored(long accountId) {
        // Reads the account back through the application's preferences, where the work keeps the
        // strings.
        return ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
    }
}
