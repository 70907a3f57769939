/*
 * Defines file-private key names for the account UUID and permission data extras.
 */
@file:JvmName("PackageTrackingSettingsActivityKt")

package com.meltarix.portal.ui.smartinbox

private const val ACCOUNT_UUID = "ACCOUNT_UUID"

private const val PERMISSION_DATA = "PERMISSION_DATA"
