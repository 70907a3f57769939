/*
 * Checks how PeriodHelper reads ISO 8601 durations of a store product. durationToPeriod maps a
 * subscription period to a PeriodType, and durationToDays turns a trial period into a day count.
 */
package com.meltarix.portal.ui.iapPurchase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * How the ad-free landing page reads the subscription and trial periods of the store's product.
 */
public class PeriodHelperTest {

    @Test
    public void subscriptionPeriodNamesTheBillingCycle() {
        assertEquals(PeriodHelper.PeriodType.WEEK, PeriodHelper.INSTANCE.durationToPeriod("P1W"));
        assertEquals(PeriodHelper.PeriodType.MONTH, PeriodHelper.INSTANCE.durationToPeriod("P1M"));
        assertEquals(PeriodHelper.PeriodType.MONTH_3, PeriodHelper.INSTANCE.durationToPeriod("P3M"));
        assertEquals(PeriodHelper.PeriodType.MONTH_6, PeriodHelper.INSTANCE.durationToPeriod("P6M"));
        // Two months has no type of its own and falls back to MONTH.
        assertEquals(PeriodHelper.PeriodType.MONTH, PeriodHelper.INSTANCE.durationToPeriod("P2M"));
        // The largest unit wins.
        assertEquals(PeriodHelper.PeriodType.YEAR, PeriodHelper.INSTANCE.durationToPeriod("P1Y6M"));
        // Smaller units given as zero do not change the answer.
        assertEquals(PeriodHelper.PeriodType.YEAR, PeriodHelper.INSTANCE.durationToPeriod("P1Y0M0W0D"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void periodOfDaysOnlyIsNoBillingCycle() {
        // A period made only of days maps to no PeriodType and throws instead.
        PeriodHelper.INSTANCE.durationToPeriod("P7D");
    }

    @Test
    public void trialPeriodIsCountedInDays() {
        assertEquals(3, PeriodHelper.INSTANCE.durationToDays("P3D"));
        // Worked values: P1W3D is 7 + 3 = 10 days, a month counts as 30 days, and P1Y2M is 365 + 2
        // × 30 = 425; text that does not parse gives 0 instead of throwing.
        assertEquals(10, PeriodHelper.INSTANCE.durationToDays("P1W3D"));
        assertEquals(30, PeriodHelper.INSTANCE.durationToDays("P1M"));
        assertEquals(425, PeriodHelper.INSTANCE.durationToDays("P1Y2M"));
        assertEquals(0, PeriodHelper.INSTANCE.durationToDays("garbage"));
    }
}
