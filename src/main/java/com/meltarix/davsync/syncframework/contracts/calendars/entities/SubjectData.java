package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 *
 * Title and description of a calendar component.
 *
 */
public interface SubjectData extends Entity<SubjectData>
{
    /**
     * One subject per component; idOf always returns ID.
     */
    Type<SubjectData> TYPE = new Type<SubjectData>()
    {
        @Override
        public Id<SubjectData> idOf(SubjectData instanceMetaData)
        {
            return ID;
        }


        @Override
        public boolean valuesEqual(SubjectData x, SubjectData y)
        {
            // Title and description may be null. TextUtils.equals treats two nulls as equal and
            // null versus text as different.
            return TextUtils.equals(x.title(), y.title()) && TextUtils.equals(x.description(), y.description());
        }
    };

    /**
     * Shared id for the single SubjectData entity.
     */
    Id<SubjectData> ID = new TypeId<>(TYPE);

    /**
     * The title of the entity.
     *
     * @return A {@link String} or {@code null} if no title.
     */
    String title();

    /**
     * The description of the entity.
     *
     * @return A {@link String} or {@code null} if no description.
     */
    String description();
}
