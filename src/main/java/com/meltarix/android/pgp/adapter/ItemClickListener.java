/*
 * The share callback carries no position, so it concerns the user's own key rather than a row.
 */
package com.meltarix.android.pgp.adapter;

import android.view.View;

/**
 * Clicks on the rows of the key ring list and on its share icon.
 */
public interface ItemClickListener {

    void onItemClicked(View view, int position);

    void onShareOwnPublicKeyClicked();
}
