package com.meltarix.portal.trackingcrashes;

/**
 * Interface class for CrashManagers
 */
public interface CrashManager {

	/**
	 * Implementations may ignore breadcrumbs entirely, as the disabled manager does.
	 */
	void addBreadcrumb(GenericBreadcrumb genericBreadcrumb);
	/**
	 * Submit a handled crash to the crash tracking server
	 */
	void submitHandledCrash(Throwable e, String description);

	/**
	 * Register the crash tracking client
	 */
	void register();

	/**
	 * Both implementations shown may return null here; the disabled manager always does.
	 */
	String getDeviceIdentifier();

	/**
	 * Check if the app has crashed since a given point in time (millis)
	 */
	boolean hasCrashedSince(long millis);

	/**
	 * Deregister the crash tracking client
	 */
	void deregister();	
}
