/*
 * Pairs a row count with the page of values a number control offers.
 */
package com.solberix.foundation.api.structure.result;

/**
 * The values of a number control.
 */
public interface BINumberDetailResult extends BIResult {

    int rowSize();

    NumberControlResult getResult();
}
