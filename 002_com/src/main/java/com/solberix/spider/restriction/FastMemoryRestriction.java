/*
 * Same accounting and limit as DefaultSummaryMemoryRestriction. Only the throwException hook
 * differs, raising DSFastDistinctMedianException when the total passes the limit.
 */
package com.solberix.spider.restriction;

import com.solberix.exception.DSFastDistinctMedianException;

public class FastMemoryRestriction extends DefaultSummaryMemoryRestriction {

    public FastMemoryRestriction(){
        super();
    }

    public FastMemoryRestriction(boolean isSingleMap){
        super(isSingleMap);
    }

    @Override
    protected void throwException() {
        throw new DSFastDistinctMedianException();
    }
}
