/*
 * Each cross-table total operation is reset with init, fed values and read with getSummary. The
 * first value added must replace the starting no-value rather than be combined with it. A keyword
 * of initials must also still be found after a polyphonic character.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.base.utils.KeyWordFindUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The totals of a cross table start from NaN, "no value yet": the first value added replaces it.
 */
public class TotalOperationsTest {

    @Test
    public void totalsStartFromNoValue() {
        // Sum: 15.5 + 5.25 = 20.75, whereas a starting NaN that was added in would give NaN. Both
        // values are exact in binary, so a delta of 0 is enough.
        assertEquals(20.75, total(TotalOperations.sum(), 15.5, 5.25), 0);
        // If NaN were compared into min or max, the result would not be 5.25 or 15.5.
        assertEquals(5.25, total(TotalOperations.min(), 15.5, 5.25), 0);
        assertEquals(15.5, total(TotalOperations.max(), 15.5, 5.25), 0);
    }

    @Test
    public void aKeywordOfInitialsIsFoundAfterAPolyphonicCharacter() {
        // cheng chang/zhang zhong qi: "czq" gives the initials of the last three characters
        assertTrue("czq not found", KeyWordFindUtils.isExist("\u6210\u957f\u4e2d\u671f", "czq"));
    }

    /**
     * init is called before any value is added, so the operation starts from its no-value state on
     * every call.
     */
    private static double total(TotalOperation operation, double... values) {
        operation.init();
        for (double value : values) {
            operation.add(value);
        }
        return operation.getSummary();
    }
}
