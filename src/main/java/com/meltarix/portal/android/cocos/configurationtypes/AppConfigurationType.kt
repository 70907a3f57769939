package com.meltarix.portal.android.cocos.configurationtypes

/**
 * Configurations of an app bundle.
 */
class AppConfigurationType : ConfigurationType("app")
