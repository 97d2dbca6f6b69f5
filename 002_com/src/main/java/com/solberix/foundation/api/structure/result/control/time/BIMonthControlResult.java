/*
 * Offers the years and the months of a month control as two integer lists that are read
 * separately.
 */
package com.solberix.foundation.api.structure.result.control.time;

import com.solberix.foundation.api.structure.result.BIResult;

import java.util.List;

/**
 * The years and months a month control offers.
 */
public interface BIMonthControlResult extends BIResult {

    List<Integer> getYeas();

    List<Integer> getMonths();
}
