/*
 * Offers the years and the quarters of a quarter control as two integer lists that are read
 * separately.
 */
package com.solberix.foundation.api.structure.result.control.time;

import com.solberix.foundation.api.structure.result.BIResult;

import java.util.List;

/**
 * The years and quarters a quarter control offers.
 */
public interface BIQuarterResult extends BIResult {

    List<Integer> getYears();

    List<Integer> getQuarters();
}
