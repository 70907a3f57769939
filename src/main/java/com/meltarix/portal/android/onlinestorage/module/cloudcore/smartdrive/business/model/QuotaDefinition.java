/*
 * Holds the used amount and the limit of one quota, read from JSON by Jackson, from a table row by
 * microorm, or from a cursor. The two derived getters are excluded from JSON and clamp their
 * results into fixed ranges.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.chalup.microorm.annotations.Column;

/**
 * One quota of the user (storage, traffic, ...): how much is used and the limit. A limit of 0 or
 * below means none is set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuotaDefinition {

    /**
     * Same name for the table column and the JSON field, which the cursor constructor also reads.
     */
    @Column("current")
    @JsonProperty("current")
    public long current;

    @Column("max")
    @JsonProperty("max")
    public long max;

    /**
     * Jackson needs a no-argument constructor to build instances from JSON; both fields start at
     * 0.
     */
    public QuotaDefinition() {
    }

    public QuotaDefinition(long current, long max) {
        this.current = current;
        this.max = max;
    }

    /**
     * Reads the current row of a quota table cursor.
     */
    public QuotaDefinition(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when either column is missing from
        // the cursor.
        this(cursor.getLong(cursor.getColumnIndexOrThrow("current")), cursor.getLong(cursor.getColumnIndexOrThrow("max")));
    }

    public long getCurrent() {
        return current;
    }

    public long getMax() {
        return max;
    }

    /**
     * @return what is left, never below 0.
     */
    @JsonIgnore
    public long getRemaining() {
        // Example: max 1000 and current 1200 give 0 rather than -200.
        return Math.max(0, max - current);
    }

    /**
     * @return the used part in percent (0..100), 0 when no limit is set.
     */
    @JsonIgnore
    public int getPercentage() {
        if (max <= 0) {
            return 0;
        }
        // Integer division rounds down. Example: current 250 of max 1000 gives 25, while current
        // 1500 gives 150, capped to 100.
        return (int) Math.min(100, Math.max(0, current * 100 / max));
    }
}
