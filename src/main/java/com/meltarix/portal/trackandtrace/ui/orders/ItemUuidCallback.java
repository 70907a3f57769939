package com.meltarix.portal.trackandtrace.ui.orders;

/**
 * Tells which order a list position shows, so a swiped row can be mapped back to its order.
 */
public interface ItemUuidCallback {
    /**
     * @return the order id at the position, or an empty string for a row without an order.
     */
    String getItemUuid(int position);
}
