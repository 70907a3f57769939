/*
 * Text of one row shown in the onboarding feature list.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.featurelist

internal data class PermissionFeatureDescription(val text:String)
