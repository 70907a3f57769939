/*
 * Declares alarm entities and their Type. The id is built from the action and the lead time, so
 * two alarms that share both collapse into one.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;


/**
 * An alarm of a calendar component. Alarms have no identity of their own, an alarm is identified by its values.
 */
public interface AlarmData extends Entity<AlarmData>
{
    Type<AlarmData> TYPE = new Type<AlarmData>()
    {
        @Override
        public Id<AlarmData> idOf(AlarmData alarmData)
        {
            // For example, ALERT with 15 minutes gives the id ALERT:15, and EMAIL with 15 gives
            // EMAIL:15.
            return new StringId<>(TYPE, alarmData.action().name() + ":" + alarmData.minutes());
        }


        @Override
        public boolean valuesEqual(AlarmData x, AlarmData y)
        {
            // These are the same two fields the id uses, so two alarms with equal ids always have
            // equal values.
            return x.action() == y.action() && x.minutes() == y.minutes();
        }
    };

    enum Action
    {
        /**
         * UNSUPPORTED still takes part in the id, so any two unsupported alarms with the same
         * minutes share one id.
         */
        ALERT, EMAIL, UNSUPPORTED
    }

    /**
     * What the alarm does.
     */
    Action action();

    /**
     * How many minutes before the start of the component the alarm goes off.
     */
    int minutes();
}
