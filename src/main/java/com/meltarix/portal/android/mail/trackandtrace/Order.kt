/*
 * Model of one order, built from database rows by OrderEntityConverter. It holds the order's
 * shipments, the ids of linked mails and a visibility state, and counts as a Shippable.
 */
package com.meltarix.portal.android.mail.trackandtrace

import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState
import java.util.Date

class Order(
    val orderId: String,
    val shopName: String?,
    val orderDescription: String?,
    val orderCreationTimestamp: Date,
    val orderModificationTimestamp: Date?,

    val mailIds: List<String>?,
    val shipments: List<Shipment>,
    val orderVisibility: VisibilityState
) : Shippable
