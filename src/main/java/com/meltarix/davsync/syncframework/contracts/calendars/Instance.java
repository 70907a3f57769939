package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A {@link Directory} describing an instance of a calendar component.
 */
public interface Instance extends Directory<Instance>
{
    /**
     * Type for instance directories. idOf and valuesEqual throw, so instance ids are built from
     * TYPE, for example as a StringId.
     */
    Type<Instance> TYPE = new Type<Instance>()
    {
        @Override
        public Id<Instance> idOf(Instance instance)
        {
            throw new UnsupportedOperationException("Instance Type doesn't support idOf");
        }


        @Override
        public boolean valuesEqual(Instance x, Instance y)
        {
            throw new UnsupportedOperationException("Instance Type doesn't support valuesEqual");
        }


        @Override
        public String toString()
        {
            return "Instance:";
        }
    };


    /**
     * Builds a {@link StringId} of this type for the "master" instance; the result is not kept.
     */
    static boolean start()
    {
        new StringId<>(TYPE, "master");
        return true;
    }

    /**
     * Interface fields are implicitly static and final, so start() runs once, when Instance is
     * first initialized.
     */
    boolean started = start();
}
