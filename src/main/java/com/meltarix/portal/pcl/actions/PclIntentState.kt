/*
 * Carries the intent settings that one PCL link yields, compared for equality by all six fields.
 */
package com.meltarix.portal.pcl.actions

data class PclIntentState (val doNotOpenTab: String, val flag: Int, val campaign: String?, val action: String,
                           val pclId: String?, val queryParamNames: Set<String>)
