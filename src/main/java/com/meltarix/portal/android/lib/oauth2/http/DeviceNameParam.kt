package com.meltarix.portal.android.lib.oauth2.http

import org.dmfs.oauth2.client.http.requests.parameters.DelegatingPair

/**
 * Device name parameter to be used in http grant requests.
 */
class DeviceNameParam(deviceName: CharSequence) : DelegatingPair<CharSequence, CharSequence>("device_name", deviceName)
