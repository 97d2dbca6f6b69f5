/*
 * Pairs a row count with the page of values a text control offers.
 */
package com.solberix.foundation.api.structure.result;

/**
 * The values of a text control.
 */
public interface BIStringControlDetailResult extends BIResult {

    int rowSize();

    StringControlResult getResult();
}
