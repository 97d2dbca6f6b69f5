/*
 * Mutable holder of one page of string values and a flag telling whether more pages follow.
 */
package com.solberix.foundation.api.structure.result;

import java.util.ArrayList;
import java.util.List;

/**
 * The values a control offers, one page of them, and whether more follow.
 */
public class StringControlResult {

    /**
     * Starts as an empty list, so a result never filled reads as no values; setValue stores the
     * given list as it is, and after setValue(null) getValue returns null.
     */
    private List<String> value = new ArrayList<>();

    private boolean hasNext;

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
