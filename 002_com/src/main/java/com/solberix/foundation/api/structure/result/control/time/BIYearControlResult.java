/*
 * Offers the list of years a year control lets the user choose from.
 */
package com.solberix.foundation.api.structure.result.control.time;

import com.solberix.foundation.api.structure.result.BIResult;

import java.util.List;

/**
 * The years a year control offers.
 */
public interface BIYearControlResult extends BIResult {

    List<Integer> getYears();
}
