package com.meltarix.portal.trackandtrace.ui.orders;

import com.meltarix.portal.trackandtrace.MyOrdersListItem;

/**
 * An empty class which acts as a placeholder for a PCL banner represented
 * as a list item in a list of orders.
 */
public class MyOrdersListHeader implements MyOrdersListItem {
}
