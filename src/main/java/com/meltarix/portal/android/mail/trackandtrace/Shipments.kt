/*
 * Lets a plain list of shipments stand as a Shippable.
 */
package com.meltarix.portal.android.mail.trackandtrace

class Shipments(val shipments: List<Shipment>) : Shippable
