package com.meltarix.portal.android.mail.knownreceivers

/**
 * What the host app hands the known receivers module; it needs nothing from the app yet.
 */
interface KnownReceiversModuleAdapter
