/*
 * Base class for MVP presenters that hold their view only through a WeakReference, so the
 * presenter itself does not keep a view alive. attachView and detachView replace or clear that
 * reference and then call the overridable hooks. destroy detaches a still-attached view, with a
 * warning, before running onDestroy. Subclasses reach the view through getView, which returns null
 * once the view is detached or collected.
 */
package com.meltarix.portal.android.onlinestorage.mvp;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public abstract class Presenter<T extends MVPView> {

    /**
     * Starts as an empty reference, so isViewAttached is false and getView returns null before any
     * attach.
     */
    private WeakReference<T> viewReference = new WeakReference<>(null);

    public final void attachView(T view) {
        viewReference = new WeakReference<>(view);
        onViewAttached(view);
    }

    protected void onViewAttached(T view) {
        // Nothing to do here
    }

    public final void detachView() {
        viewReference.clear();
        onViewDetached();
    }

    protected void onViewDetached() {
        // Nothing to do here
    }

    protected boolean isViewAttached() {
        return viewReference.get() != null;
    }

    protected T getView() {
        return viewReference.get();
    }

    public final void destroy() {
        if (isViewAttached()) {
            Timber.w("View must be detached before presenter is destroyed");
            detachView();
        }
        onDestroy();
    }

    /**
     * Override this method to perform some task, which has to be done before the Presenter is
     * destroyed.
     */
    public void onDestroy() {
        // Within destroy() the reference has already been cleared, so this branch fires only when
        // onDestroy is called on its own or a hook attached a view again.
        if (viewReference.get() != null) {
            viewReference.clear();
            Timber.e("####################### View is still referenced inside Presenter!!!!!! ##################################");
        }
    }
}
