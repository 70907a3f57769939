/*
 * Spots out-of-storage failures by substring checks on an exception message and posts a
 * NoSpaceLeftEvent on the default EventBus. A null message is never treated as out of storage.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.event.NoSpaceLeftEvent;

import org.greenrobot.eventbus.EventBus;

public class MailUtils {

	/**
	 * Determines if the exception is out of storage or not
	 */
	public static boolean isOutOfStorageException(String exceptionMessage) {
		return (exceptionMessage != null && (exceptionMessage.contains("ENOSPC") || exceptionMessage.contains("SQLiteFullException") || exceptionMessage.contains("database or disk is full")));
	}

	private MailUtils() {
	}

	public static void handleOutOfStorageException() {
		EventBus.getDefault().post(new NoSpaceLeftEvent());
	}

}
