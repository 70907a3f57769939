/*
 * Defines the shared message that both synchronise overloads attach when wrapping a
 * RequestException.
 */
@file:JvmName("TrackAndTraceRepoKt")

package com.meltarix.portal.android.mail.trackandtrace

const val COULD_NOT_REQUEST_ORDERS_SHIPMENTS = "Could not request orders and shipments"
