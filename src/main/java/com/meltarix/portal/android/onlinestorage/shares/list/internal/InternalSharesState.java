/*
 * All fields are final, and every change goes through a Builder. The Builder starts from the
 * current state, keeps each field it is not told to change, and builds a new instance. equals and
 * hashCode cover all four fields, so two states with the same content compare equal. toString
 * prints the number of shares rather than the shares themselves.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.LoadingState;
import com.meltarix.portal.android.onlinestorage.utils.Unique;

import java.util.List;
import java.util.Objects;

/**
 * What the own shares screen shows: the shares with their section headers, the loading state, an
 * error not yet shown and a pending answer of the stop-sharing confirmation. A Builder copies a
 * state and changes parts of it.
 */
public class InternalSharesState {

    /**
     * This can be null, as in the default state, which is a different value from an empty list for
     * equals.
     */
    private final List<InternalShareListItem> shares;
    private final LoadingState state;
    /**
     * Whether two states holding exceptions are equal depends on Unique's own equals.
     */
    private final Unique<Throwable> exception;
    private final ConfirmationDialogFragment.ConfirmationDialogEvent deleteShareConfirmationEvent;

    /**
     * Every field starts as null, including the loading state.
     */
    public InternalSharesState() {
        this(null, null, null, null);
    }

    public InternalSharesState(List<InternalShareListItem> shares, LoadingState state, Unique<Throwable> exception,
                               ConfirmationDialogFragment.ConfirmationDialogEvent deleteShareConfirmationEvent) {
        this.shares = shares;
        this.state = state;
        this.exception = exception;
        this.deleteShareConfirmationEvent = deleteShareConfirmationEvent;
    }

    public List<InternalShareListItem> getShares() {
        return shares;
    }

    public LoadingState getState() {
        return state;
    }

    public Unique<Throwable> getException() {
        return exception;
    }

    public ConfirmationDialogFragment.ConfirmationDialogEvent getDeleteShareConformationEvent() {
        return deleteShareConfirmationEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InternalSharesState)) {
            return false;
        }
        InternalSharesState that = (InternalSharesState) o;
        // state is an enum, so == is enough. The other fields may be null, so they go through
        // Objects.equals.
        return Objects.equals(shares, that.shares) && state == that.state && Objects.equals(exception, that.exception)
                && Objects.equals(deleteShareConfirmationEvent, that.deleteShareConfirmationEvent);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal states hash alike.
        return Objects.hash(shares, state, exception, deleteShareConfirmationEvent);
    }

    @Override
    public String toString() {
        // Prints the size of the list, or null when there is no list, in place of its items.
        return "InternalSharesState{state=" + state + ", shares=" + (shares != null ? shares.size() : null)
                + ", exception=" + exception + ", deleteShareConfirmationEvent=" + deleteShareConfirmationEvent + "}";
    }

    /**
     * Example: new Builder(old).setState(LoadingState.NETWORK_LOADING).build() yields a state with
     * old's shares, exception and confirmation event, and only the loading state changed.
     */
    public static class Builder {
        private List<InternalShareListItem> shares;
        private LoadingState state;
        private Unique<Throwable> exception;
        private ConfirmationDialogFragment.ConfirmationDialogEvent deleteShareConfirmationEvent;

        /**
         * Copies references only, so the list is shared with the source state, not duplicated. A
         * null source throws NullPointerException.
         */
        public Builder(InternalSharesState from) {
            shares = from.shares;
            state = from.state;
            exception = from.exception;
            deleteShareConfirmationEvent = from.deleteShareConfirmationEvent;
        }

        public Builder setShares(List<InternalShareListItem> shares) {
            this.shares = shares;
            return this;
        }

        public Builder setState(LoadingState state) {
            this.state = state;
            return this;
        }

        public Builder setException(Unique<Throwable> exception) {
            this.exception = exception;
            return this;
        }

        /**
         * Passing null builds a state with no pending confirmation event.
         */
        public Builder setDeleteShareConfirmationEvent(ConfirmationDialogFragment.ConfirmationDialogEvent event) {
            this.deleteShareConfirmationEvent = event;
            return this;
        }

        /**
         * Each call creates a new state and leaves the builder's fields untouched. One builder can
         * therefore produce several states.
         */
        public InternalSharesState build() {
            return new InternalSharesState(shares, state, exception, deleteShareConfirmationEvent);
        }
    }
}
