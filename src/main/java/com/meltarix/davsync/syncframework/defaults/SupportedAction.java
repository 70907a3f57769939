/*
 * Predicate that accepts an alarm unless its action is UNSUPPORTED, for filtering out alarms with
 * unsupported actions.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;

import org.dmfs.jems.predicate.elementary.DelegatingPredicate;

public final class SupportedAction extends DelegatingPredicate<AlarmData>
{
    public SupportedAction()
    {
        super(alarm -> alarm.action() != AlarmData.Action.UNSUPPORTED);
    }
}
