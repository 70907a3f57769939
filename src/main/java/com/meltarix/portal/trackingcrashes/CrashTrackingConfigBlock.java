/*
 * Keeps the crash tracking type and URL from a downloaded config document in the private
 * "cocosconfig" shared preferences, and switches the application's crash manager when that type
 * changes. persistConfiguration writes the configured values. postConfigHook then compares the
 * configured type with the last activated one, so a new type takes effect only after it has been
 * persisted. When the types differ, postConfigHook deregisters the old manager and registers the
 * new one through MailApplication. The getters read the same preferences, and the file is opened
 * lazily and shared by every method.
 */
package com.meltarix.portal.trackingcrashes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.cocosconfig.network.CrashTrackingJson;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import de.web.mobile.android.mail.R;

import java.util.Locale;

import timber.log.Timber;
import javax.inject.Inject;

/**
 * Holds the last CrashTrackingConfig.
 * When the configured type changes, postConfigHook switches the active crash manager to the new one.
 */

@SuppressLint("ApplySharedPref")
public class CrashTrackingConfigBlock implements ConfigBlock<ConfigDocument> {

	/**
	 * Keys in the "cocosconfig" file. CRASH_TRACKING_TYPE holds the configured type and
	 * ACTIVE_CRASH_TRACKING_TYPE holds the type postConfigHook last switched to. The difference
	 * between the two is what triggers a switch.
	 */
	private static final String CRASH_TRACKING_URL = "crashTrackingUrl";
	private static final String CRASH_TRACKING_TYPE = "crashTrackingType";
	private static final String ACTIVE_CRASH_TRACKING_TYPE = "activeCrashTrackingType";
	private static final String COCOSCONFIG_DEPENDENCY_NAME = "cocosconfig";

	private final Context context;
	/**
	 * Not final because getPreferences opens it on first use and caches it for all later calls.
	 */
	private SharedPreferences cocosPreferences;
	private final MailApplication mailApplication;
	private final CrashTrackingOptOutPreferences optInPreferences;

	@Inject
	public CrashTrackingConfigBlock(Context context,
									MailApplication mailApplication,
									CrashTrackingOptOutPreferences optInPreferences) {
		this.context = context;
		this.mailApplication = mailApplication;
		this.optInPreferences = optInPreferences;
	}

	@Override
	public void persistConfiguration(ConfigDocument configuration) {
		try {
			final SharedPreferences.Editor edit = getPreferences().edit();

			final CrashTrackingJson crashTracking = configuration.getCrashTracking();
			if (crashTracking != null) {

				final String crashTrackingType = crashTracking.getCrashTrackingType();
				if (!StringUtils.isEmpty(crashTrackingType)) {
					// Upper-casing with Locale.ENGLISH makes matching independent of the device
					// locale, so "none" becomes "NONE". An unknown name throws
					// IllegalArgumentException before anything is committed, which leaves the
					// earlier values in place.
					final CrashTrackingType crtType =
							CrashTrackingType.valueOf(crashTrackingType.toUpperCase(Locale.ENGLISH));

					edit.putString(CRASH_TRACKING_URL, crashTracking.getCrashTrackingUrl());
					edit.putString(CRASH_TRACKING_TYPE, crtType.toString());
					// commit writes before returning, so postConfigHook sees the new type. A
					// missing block or an empty type skips this and writes nothing.
					edit.commit();
				}
			}
		} catch (IllegalArgumentException e) {
			Timber.e(e, "Could not match crashtrackingType");
		}
	}

	private SharedPreferences getPreferences() {
		if (cocosPreferences == null) {
			cocosPreferences = context.getSharedPreferences(COCOSCONFIG_DEPENDENCY_NAME, Context.MODE_PRIVATE);
		}
		return cocosPreferences;
	}

	@Override
	public void postConfigHook() {
		try {
			// Both reads default to "NONE", so on a first run with nothing stored the types are
			// equal and no manager is touched.
			final CrashTrackingType crashTrackingType = CrashTrackingType.valueOf(getPreferences().getString(
					CRASH_TRACKING_TYPE,
					"NONE"));
			final CrashTrackingType activeCrashTrackingType = CrashTrackingType.valueOf(getPreferences().getString(
					ACTIVE_CRASH_TRACKING_TYPE,
					"NONE"));

			if (crashTrackingType != activeCrashTrackingType) {
				// The previously active manager is deregistered before the new one is created and
				// registered.
				mailApplication.provideCrashManager(activeCrashTrackingType, optInPreferences).deregister();
				CrashManager crashManager = mailApplication.provideCrashManager(crashTrackingType, optInPreferences);

				// With crash tracking opted out, the new manager is created but never registered.
				if(optInPreferences.isCrashTrackingAllowed()){
					crashManager.register();
				}
			}

			final SharedPreferences.Editor edit = getPreferences().edit();
			// The active type is recorded whether or not registration happened, so the same type
			// never triggers a second switch.
			edit.putString(ACTIVE_CRASH_TRACKING_TYPE, crashTrackingType.toString());
			edit.commit();

		} catch (IllegalArgumentException e) {
			Timber.e(e, "Could not match crashtrackingType");
		}
	}

	public CrashTrackingType getCrashTrackingType() {
		try {
			// An unmatched stored value is logged and falls through to NONE.
			return CrashTrackingType.valueOf(
					getPreferences().getString(CRASH_TRACKING_TYPE, "NONE"));
		} catch (IllegalArgumentException e) {
			Timber.e(e, "Could not match crashtrackingType will return Type NONE");
		}
		return CrashTrackingType.NONE;
	}

	public String getCrashTrackingUrl() {
		// Falls back to the URL in the string resources when none was persisted.
		return getPreferences().getString(CRASH_TRACKING_URL, context.getString(R.string.sentry_crash_reporting_url));
	}
}
