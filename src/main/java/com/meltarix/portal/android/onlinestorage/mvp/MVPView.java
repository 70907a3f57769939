/*
 * Implemented by each MVP screen; the wildcard lets the factory return a presenter of any view
 * type.
 */
package com.meltarix.portal.android.onlinestorage.mvp;

/**
 * A view of the MVP screens: it names the slot its presenter is kept under, so the presenter
 * outlives a recreation of the view, and makes the presenter when the slot is empty.
 */
public interface MVPView {

    PresenterId getPresenterId();

    Presenter<?> createPresenter();
}
