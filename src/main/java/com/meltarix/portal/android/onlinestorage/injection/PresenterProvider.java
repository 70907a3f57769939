/*
 * Hands each MVP view the presenter kept under the view's presenter id, so a view rebuilt with the
 * same id gets back the same presenter. getPresenter creates and stores one only when the id has
 * none; killPresenter removes and destroys it, and the next request for that id creates a fresh
 * one.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import com.meltarix.portal.android.onlinestorage.mvp.MVPView;
import com.meltarix.portal.android.onlinestorage.mvp.Presenter;
import com.meltarix.portal.android.onlinestorage.mvp.PresenterId;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the presenters of the MVP screens across recreations of their views (rotation): a view
 * gets the presenter kept under its id, made by the view the first time, until the view kills it.
 */
public class PresenterProvider {

    private final Map<PresenterId, Presenter<?>> presenters = new HashMap<>();

    @SuppressWarnings("rawtypes")
    public synchronized Presenter getPresenter(MVPView view) {
        PresenterId id = view.getPresenterId();
        Presenter<?> presenter = presenters.get(id);
        // Because both methods lock the provider, two callers with the same id never both see null
        // and create two presenters.
        if (presenter == null) {
            presenter = view.createPresenter();
            presenters.put(id, presenter);
        }
        return presenter;
    }

    /**
     * Destroys the view's presenter and forgets it.
     */
    public synchronized void killPresenter(MVPView view) {
        Presenter<?> presenter = presenters.remove(view.getPresenterId());
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
