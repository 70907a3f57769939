package com.meltarix.portal.trackingcrashes.optout;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.helper.Lazy;
import javax.inject.Inject;

/**
 * Holds the flag whether crash tracking is opted in or out
 */
public class CrashTrackingOptOutPreferences {

	private static final String CRASH_TRACKING_OPT_OUT = "CRASH_TRACKING_OPT_OUT";
	private static final String PREF_CRASH_TRACKING_ALLOWED = "crash_tracking_allowed";
	/**
	 * Tracking counts as allowed until the user explicitly opts out.
	 */
	private static final int DEFAULT_TRACKING_ALLOWED_INT = 1;
	private static final int TRACKING_ALLOWED_YES = 1;
	private static final int TRACKING_ALLOWED_NO = 0;
	private SharedPreferences sharedPreferences;
	private final Lazy<SharedPreferences> sharedPreferencesLazy;

	@Inject
	public CrashTrackingOptOutPreferences(Context context) {
		// The preferences file is opened on first access rather than in the constructor.
		sharedPreferencesLazy  = () -> {
			if(sharedPreferences == null) {
				sharedPreferences = context.getSharedPreferences(CRASH_TRACKING_OPT_OUT, Context.MODE_PRIVATE);
			}
			return sharedPreferences;
		};
	}

	/**
	 * Only set crash tracking allow for all crash tracking solution at once.
	 * Allowed means crashTracking SDKs are allowed to save the data offline and/or send crash data to their backend
	 */
	public void setCrashTrackingAllowed(boolean isAllowed) {
		int trackingNumber = isAllowed ? TRACKING_ALLOWED_YES : TRACKING_ALLOWED_NO;
		// apply() writes asynchronously; an immediate read in the same process still sees the new
		// value.
		sharedPreferencesLazy.get().edit().putInt(PREF_CRASH_TRACKING_ALLOWED, trackingNumber).apply();
	}

	/**
	 * @return true if the user allowed the processing of a crash
	 */
	public boolean isCrashTrackingAllowed() {
		int trackingAllowed = sharedPreferencesLazy.get().getInt(PREF_CRASH_TRACKING_ALLOWED, DEFAULT_TRACKING_ALLOWED_INT);
		// Any stored value other than 1 counts as not allowed.
		return trackingAllowed == TRACKING_ALLOWED_YES;
	}
}
