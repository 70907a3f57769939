/*
 * Implements CrashManager on top of the static Sentry client. register initialises Sentry with the
 * URL from CrashTrackingConfigBlock and subscribes this object to send results. onSuccess stores
 * the time of each successfully sent FATAL event in the shared preferences. hasCrashedSince reads
 * that same stored time. Breadcrumbs and handled crashes go through the Sentry static API, so they
 * take effect only after register and before deregister.
 */
package com.meltarix.portal.trackingcrashes.sentry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.meltarix.portal.android.lib.util.TimeHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import io.sentry.Sentry;
import io.sentry.SentryClientFactory;
import io.sentry.connection.EventSendCallback;
import io.sentry.event.Breadcrumb;
import io.sentry.event.BreadcrumbBuilder;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

import timber.log.Timber;

/**
 * Crash manager implementation for Sentry.
 */

public class SentryCrashManager implements CrashManager, EventSendCallback {

	/**
	 * Written only by onSuccess and read only by hasCrashedSince.
	 */
	private static final String PREF_LAST_CRASH_TIME = "preference_crash_manager_last_crash_time";
	private final Context context;
	private final TimeHelper timeHelper;
	private final SharedPreferences defaultSharedPreferences;

	public SentryCrashManager(Context context, TimeHelper timeHelper, SharedPreferences defaultSharedPreferences) {
		this.context = context;
		this.timeHelper = timeHelper;
		this.defaultSharedPreferences = defaultSharedPreferences;
	}

	@Override
	public void submitHandledCrash(Throwable e, String description) {
		final EventBuilder eventBuilder = new EventBuilder();
		eventBuilder.withMessage(e.getMessage());
		// Sent at WARNING level, so onSuccess does not count it as a crash and hasCrashedSince
		// ignores it.
		eventBuilder.withLevel(Event.Level.WARNING);
		eventBuilder.withExtra("handled_crash_description", description);
		eventBuilder.withSentryInterface(new ExceptionInterface(e));
		Sentry.capture(eventBuilder);
	}

	@Override
	public void register() {
		Timber.i("Registering Sentry");
		// Reads the URL through the application component, so that component must be ready before
		// register is called.
		String crashTrackingUrl = ComponentProvider.getApplicationComponent().getCrashTrackingConfigBlock().getCrashTrackingUrl();
		final SentryClientFactory sentryClientFactory = new CustomSentryClientFactory(context);
		// Subscribing here is what makes onSuccess run. Without it the last crash time is never
		// recorded.
		Sentry.init(crashTrackingUrl, sentryClientFactory).addEventSendCallback(this);
	}

	@SuppressLint("HardwareIds")
	@Override
	public String getDeviceIdentifier() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public boolean hasCrashedSince(long millis) {
		// With no recorded crash this is 0. Example: now is 10,000 and millis is 3,000, so the
		// cutoff is 7,000. A crash at 8,000 gives true, a crash at 6,000 gives false, and the
		// default 0 gives false unless millis exceeds the current time.
		long lastCrashTime = defaultSharedPreferences.getLong(PREF_LAST_CRASH_TIME, 0);
		long considerationTime = timeHelper.getCurrentTimeMillis() - millis;
		return lastCrashTime > considerationTime;
	}

	@Override
	public void deregister() {
		Timber.i("Deregister SentryCrashManager");
		// Closes the static Sentry client that register created.
		Sentry.close();
	}

	@Override
	public void addBreadcrumb(GenericBreadcrumb breadcrumb) {
		final BreadcrumbBuilder builder = new BreadcrumbBuilder();
		builder.setTimestamp(breadcrumb.getTimestamp());
		builder.setLevel(mapGenericToSentryLevel(breadcrumb.getLevel()));
		builder.setType(mapGenericToSentryType(breadcrumb.getType()));
		builder.setMessage(breadcrumb.getMessage());
		builder.setCategory(breadcrumb.getCategory());
		builder.setData(breadcrumb.getData());
		final Breadcrumb b = builder.build();
		Timber.i("Record genericBreadcrumb %s - %s", b.getCategory(), b.getMessage());
		// Recorded on the static Sentry context, which is attached to events captured later.
		Sentry.getContext().recordBreadcrumb(b);
	}

	private Breadcrumb.Type mapGenericToSentryType(Type type) {
		final Breadcrumb.Type sentryType;
		switch (type) {
			case HTTP:
				sentryType = Breadcrumb.Type.HTTP;
				break;
			case NAVIGATION:
				sentryType = Breadcrumb.Type.NAVIGATION;
				break;
			case USER:
				sentryType = Breadcrumb.Type.USER;
				break;
			// Any breadcrumb type other than HTTP, NAVIGATION or USER is sent as DEFAULT.
			default:
				sentryType = Breadcrumb.Type.DEFAULT;
				break;
		}

		return sentryType;
	}

	private Breadcrumb.Level mapGenericToSentryLevel(Level level) {
		final Breadcrumb.Level sentryLevel;

		switch (level) {
			case INFO:
				sentryLevel = Breadcrumb.Level.INFO;
				break;
			case WARNING:
				sentryLevel = Breadcrumb.Level.WARNING;
				break;
			case ERROR:
				sentryLevel = Breadcrumb.Level.ERROR;
				break;
			case CRITICAL:
				sentryLevel = Breadcrumb.Level.CRITICAL;
				break;
			// Any level not matched above, for example a debug level, becomes Sentry DEBUG.
			default:
				sentryLevel = Breadcrumb.Level.DEBUG;
				break;
		}

		return sentryLevel;
	}

	@Override
	public void onSuccess(Event event) {
		// Only fatal events count as crashes. The send time is stored, not the time the event
		// occurred.
		if (event.getLevel() == Event.Level.FATAL) {
			defaultSharedPreferences.edit().putLong(PREF_LAST_CRASH_TIME, System.currentTimeMillis()).apply();
		}
	}

	@Override
	public void onFailure(Event event, Exception exception) {

	}
}
