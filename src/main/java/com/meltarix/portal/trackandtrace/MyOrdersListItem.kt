/*
 * Marker interface with no members; OrderRepresentation implements it to act as a My Orders list
 * item.
 */
package com.meltarix.portal.trackandtrace

interface MyOrdersListItem
