package com.meltarix.portal.ui.maillist.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class to keep the undoUi and the stack of undoable actions in sync.
 * <p>
 * Use {@link #addUndoable(Object)} after adding an undoable action.
 * If the ui is currently not shown, as reported by {@link SwipeUndoHandlerCallback#isUndoUiCurrentlyShown()}, the internal
 * list of undoables is reset first. The ui will be updated in every case.
 *
 * @param <T> class of the undoable
 */
public class SwipeUndoHandler<T> {

    private final SwipeUndoHandlerCallback<T> callback;
    /**
     * Holds the undoables for the undo UI that is currently showing; cleared when a new UI session
     * starts.
     */
    private List<T> currentUndoables;

    /**
     * Creates a new SwipeUndoHandler with the given callback.
     *
     * @param callback callback to be called for important events
     */
    public SwipeUndoHandler(final SwipeUndoHandlerCallback<T> callback) {
        this.callback = callback;
        currentUndoables = new ArrayList<>();
    }

    /**
     * Add a new undoable to the queue and directly update the ui.
     *
     * @param undoable Undoable to add to queue
     */
    public void addUndoable(final T undoable) {
        // If the undo UI has already closed, the earlier undoables are out of date, so a new
        // session begins with only this one.
        if (!callback.isUndoUiCurrentlyShown()) {
            currentUndoables.clear();
        }
        currentUndoables.add(undoable);
        showUi();
    }

    private void showUi() {
        // Passes a copy so the callback cannot change the internal list and later adds do not
        // change what it was given.
        callback.showUndoUi(new ArrayList<T>(currentUndoables));
    }

    /**
     * Reset the list of currently held undoables. Do not undo them, as this should already be done or just was done.
     */
    public void discardUndos() {
        // Only empties the list; it neither undoes anything nor updates the UI.
        currentUndoables.clear();
    }

    /**
     * Simple Callback.
     *
     * @param <T> type of the undoable.
     */
    public interface SwipeUndoHandlerCallback<T> {

        /**
         * Retrieve whether the ui is currently shown.
         *
         * @return <code>true</code> if the ui is currently shown.
         */
        boolean isUndoUiCurrentlyShown();

        /**
         * Show the undoUi with a complete list of undoable actions.
         *
         * @param undoable complete list of undoables to show.
         */
        void showUndoUi(List<T> undoable);
    }
}
