/*
 * Robolectric checks of three helpers, each with its edge cases: MyUtil.isNotEmpty, the month
 * bounds from DateUtils, and Pots.findPotIndex.
 */
package com.qualeria.culturalAnHui.util;

import com.amap.api.maps.model.LatLng;
import com.qualeria.culturalAnHui.theThird.Map.Pot;
import com.qualeria.culturalAnHui.theThird.Map.Pots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /**
     * Spaces only and the literal word null count as empty, like null itself.
     */
    @Test
    public void isNotEmptyIsTrueOnlyWhenThereIsContent() {
        assertTrue(MyUtil.isNotEmpty("31.86"));
        assertFalse(MyUtil.isNotEmpty(null));
        assertFalse(MyUtil.isNotEmpty(""));
        assertFalse(MyUtil.isNotEmpty("  "));
        assertFalse(MyUtil.isNotEmpty("null"));
    }

    /**
     * Months past 12 roll into the next year: 13 gives January 2025, and 15 gives March 2025,
     * which ends on the 31st. February 2024 ends on the 29th, as a leap year.
     */
    @Test
    public void monthBoundsRollOverIntoTheNextYear() {
        assertEquals("2024-02-01", DateUtils.getFirstDayOfMonth(2024, 2));
        assertEquals("2024-02-29", DateUtils.getLastDayOfMonth(2024, 2));
        assertEquals("2025-01-01", DateUtils.getFirstDayOfMonth(2024, 13));
        assertEquals("2025-03-31", DateUtils.getLastDayOfMonth(2024, 15));
    }

    /**
     * Both coordinates must match. The second query has the second point's latitude and the first
     * point's longitude, yet matches neither, so it returns -1.
     */
    @Test
    public void findPotIndexFindsTheMarkersPointOrMinusOne() {
        ArrayList<Pot> pots = new ArrayList<>(Arrays.asList(
                new Pot(31.86, 117.28, "a", "A"), new Pot(31.87, 117.29, "b", "B")));
        assertEquals(1, Pots.findPotIndex(pots, new LatLng(31.87, 117.29)));
        assertEquals(-1, Pots.findPotIndex(pots, new LatLng(31.87, 117.28)));
    }
}
