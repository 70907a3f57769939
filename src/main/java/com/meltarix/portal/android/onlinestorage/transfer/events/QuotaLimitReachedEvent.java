package com.meltarix.portal.android.onlinestorage.transfer.events;

/**
 * Posted when an upload failed because the account's storage is full.
 */
public class QuotaLimitReachedEvent {
}
