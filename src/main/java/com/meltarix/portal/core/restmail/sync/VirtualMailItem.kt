/*
 * Pairs a local mail uid with its synced flag, used when comparing local mails against server
 * results.
 */
package com.meltarix.portal.core.restmail.sync

class VirtualMailItem(val uid: String, val isSynced: Boolean)
