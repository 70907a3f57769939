/*
 * Decides from a remote configuration whether the running version must or should be updated, and
 * opens the update page if so. check() calls loadConfig() when the stored configuration is older
 * than the refresh period or force is set. loadConfig() writes the result into ForceUpdateStorage,
 * and check() then reads the limits back from storage, so a failed load falls back to the last
 * stored values. openUpdatePage() uses the stored update URL, or else the market page of this
 * package.
 */
package com.meltarix.portal.android.lib.forceupdate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;
import com.meltarix.portal.android.lib.util.Io;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import timber.log.Timber;

/**
 * Checks whether this app version is still supported. The configuration is loaded at most once a
 * refresh period (unless forced). A version below the minimum opens the update page on every
 * check; a version below the recommended one opens it at most once a delay period.
 */
public class ForceUpdateController {

    private final Context context;
    private final String forceUpdateUrl;
    private final long versionCode;
    private final long delayPeriod;
    private final long refreshPeriod;
    private final ForceUpdateBackend backend;
    private final ForceUpdateStorage storage;

    public ForceUpdateController(Context context, String forceUpdateUrl, long versionCode, long delayPeriod,
            long refreshPeriod, ForceUpdateBackend backend) {
        // Keeps the application context where there is one, so a long-lived controller holds no
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.forceUpdateUrl = forceUpdateUrl;
        this.versionCode = versionCode;
        this.delayPeriod = delayPeriod;
        this.refreshPeriod = refreshPeriod;
        this.backend = backend;
        this.storage = new ForceUpdateStorage(this.context);
    }

    /**
     * @return the scheme, host and port of the URL, as a base URL ending in "/".
     * @throws IllegalArgumentException if the text is no http(s) URL.
     */
    public static String getUrlEndpoint(String url) {
        // Replaces the path, query and fragment: a URL with path /api/v1 and query a=1 gives the
        // same scheme, host and port with path /. HttpUrl leaves out a port that is the scheme's
        // default.
        return HttpUrl.get(url).newBuilder().encodedPath("/").query(null).fragment(null).build().toString();
    }

    /**
     * Blocks while the configuration loads, so it must not run on the main thread.
     *
     * @param force load the configuration even if the stored one is recent.
     */
    public void check(boolean force) {
        long now = System.currentTimeMillis();
        // lastCheck is 0 until a configuration is stored, so the first check always loads. With a
        // refresh period of 3,600,000 ms, a check made 1,000,000 ms after the last load only reads
        // storage.
        if (force || now - storage.getLastCheck() >= refreshPeriod) {
            loadConfig(now);
        }
        // The minimum is tested on every call, with no delay. Stored limits default to 0, so
        // before any configuration loads no non-negative version is below them.
        if (versionCode < storage.getMinVersionCode()) {
            openUpdatePage();
        } else if (versionCode < storage.getRecommendedVersionCode()
                && (force || now - storage.getLastReminder() >= delayPeriod)) {
            // The reminder time is stored before the page opens, so it counts even when no app can
            // open the page; force also skips the delay.
            storage.setLastReminder(now);
            openUpdatePage();
        }
    }

    private void loadConfig(long now) {
        Response<ResponseBody> response = null;
        try {
            response = backend.getForceUpdateConfig(forceUpdateUrl).execute();
            // An HTTP error or empty body leaves the stored configuration and lastCheck untouched,
            // so the next check tries again.
            if (!response.isSuccessful() || response.body() == null) {
                Timber.w("Force update config not loaded: %s", response);
                return;
            }
            JSONObject config = new JSONObject(response.body().string());
            // A missing limit is stored as 0 and a missing updateUrl as null, which clears any
            // earlier URL. lastCheck is set only here, on success.
            storage.storeConfig(now, config.optLong("minVersionCode", 0L), config.optLong("recommendedVersionCode", 0L),
                    config.optString("updateUrl", null));
        } catch (IOException | JSONException e) {
            // The stored configuration stays in force.
            Timber.w(e, "Force update config not loaded");
        } finally {
            // Once a response exists, its body is closed on every path, including after a parse
            // error.
            if (response != null) {
                Io.closeQuietly(response.body());
            }
        }
    }

    private void openUpdatePage() {
        String updateUrl = storage.getUpdateUrl();
        // Without a stored updateUrl, the market page of this package is opened.
        Uri uri = Uri.parse(updateUrl != null ? updateUrl : "market://details?id=" + context.getPackageName());
        // NEW_TASK is needed because the context is normally the application context, not an
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No app to open %s", uri);
        }
    }
}
