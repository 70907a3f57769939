package com.meltarix.portal.android.cocos.configurationtypes

/**
 * The kind of configuration requested; [typeValue] is the first path segment of the lookup URL.
 */
abstract class ConfigurationType(val typeValue: String)
