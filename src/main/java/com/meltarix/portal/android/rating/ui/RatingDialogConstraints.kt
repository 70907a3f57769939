/*
 * Answers whether the host app is in a state that allows the rating dialog.
 */
package com.meltarix.portal.android.rating.ui

/**
 * Conditions of the host app that must hold before the rating dialog is built.
 */
interface RatingDialogConstraints {

    fun dialogHostConstraintsSatisfied(): Boolean
}
