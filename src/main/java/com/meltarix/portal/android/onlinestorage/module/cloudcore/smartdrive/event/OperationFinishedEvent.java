/*
 * Wraps a finished operation so subscribers can tell which one it was. Exactly one of the two
 * fields is set, depending on which factory built the event. The private constructor keeps any
 * other combination out.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CompoundOperation;

/**
 * Posted on the event bus when a queued RestFS or compound operation has finished without error.
 */
public class OperationFinishedEvent {

    private final AbstractRestFSOperation<?> operation;
    private final CompoundOperation compoundOperation;

    private OperationFinishedEvent(AbstractRestFSOperation<?> operation, CompoundOperation compoundOperation) {
        this.operation = operation;
        this.compoundOperation = compoundOperation;
    }

    /**
     * Used for a single RestFS operation; getCompoundOperation then returns null.
     */
    public static OperationFinishedEvent createSuccess(AbstractRestFSOperation<?> operation) {
        return new OperationFinishedEvent(operation, null);
    }

    public static OperationFinishedEvent createSuccess(CompoundOperation operation) {
        return new OperationFinishedEvent(null, operation);
    }

    /**
     * @return the finished RestFS operation, null for a compound one
     */
    public AbstractRestFSOperation getOperation() {
        return operation;
    }

    /**
     * Null unless the CompoundOperation factory built the event. ResourceLoader reads only
     * getOperation, so such events never end its server refresh.
     */
    public CompoundOperation getCompoundOperation() {
        return compoundOperation;
    }
}
