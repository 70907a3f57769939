/*
 * Holds the string names used by the tracking module, including the SharedPreferences file name it
 * opens.
 */
@file:JvmName("TrackingInjectionModuleKt")

package com.meltarix.portal.android.mail.tracking.di

const val NAMED_THILO_URL = "thilo_batch_base_tracking_url"
const val NAMED_EUE_TROP_URL = "eue_trop_url"
const val NAMED_AGOF_ID = "agof_id"
const val BATCHED_TRACKING = "BatchedURlSettings"
