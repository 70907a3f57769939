package com.meltarix.portal.trackingcrashes;

import timber.log.Timber;

/**
 * Crash manager implementation which does nothing. Will only log to timber.
 */

public class DisabledCrashManager implements CrashManager {

	@Override
	public void addBreadcrumb(GenericBreadcrumb genericBreadcrumb) {
	}

	@Override
	public void register() {
		Timber.i("Registering DisabledCrashManager");
		//Set uncaught exception handler to log the crash, then pass it on to the previous handler.
		final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			Timber.e(e, "App crashed");
			if (previousHandler != null) {
				previousHandler.uncaughtException(thread, e);
			}
		});
	}

	@Override
	public void deregister() {
		Timber.i("Deregister DisabledCrashManager");
	}

	@Override
	public String getDeviceIdentifier(){
		// No device identifier exists when tracking is disabled.
		return null;
	}

	@Override
	public boolean hasCrashedSince(long millis) {
		// Always false, so callers never see a recent crash with this manager.
		return false;
	}

	@Override
	public void submitHandledCrash(Throwable e, String description) {
	}
}
