/*
 * Declares the access classification entity. It has a single fixed id, so a component has at most
 * one classification.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;


/**
 * The access classification of a calendar component. One per component.
 */
public interface ClassificationData extends Entity<ClassificationData>
{
    Type<ClassificationData> TYPE = new Type<ClassificationData>()
    {
        @Override
        public Id<ClassificationData> idOf(ClassificationData data)
        {
            // Every classification maps to the same ID, whatever its value.
            return ID;
        }


        @Override
        public boolean valuesEqual(ClassificationData x, ClassificationData y)
        {
            return x.classification() == y.classification();
        }
    };

    /**
     * ID is initialised after TYPE, so TYPE is already set when passed here. idOf reads ID only
     * when it is called, by which time ID exists.
     */
    Id<ClassificationData> ID = new TypeId<>(TYPE);

    enum Classification
    {
        /**
         * DEFAULT means no explicit classification. PutClassificationData does not write it as a
         * name.
         */
        PUBLIC, PRIVATE, CONFIDENTIAL, DEFAULT
    }

    Classification classification();
}
