/*
 * Marks a grammar check result with a MedianDistinctInfo flagged true whenever a
 * DSFastDistinctMedianException is held, and leaves the result unchanged when no exception is
 * held.
 */
package com.solberix.burger.impl.service.analysis;

import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.burger.api.bean.configuration.table.grammar.MedianDistinctInfo;
import com.solberix.exception.DSFastDistinctMedianException;

public class MedianDistinctInfoHelper {
    private DSFastDistinctMedianException exception;

    public MedianDistinctInfoHelper(DSFastDistinctMedianException exception) {
        this.exception = exception;
    }

    public void addMedianDistinctInfo(GrammarCheckResultBean invalidInfo) {

        if (exception == null) {
            return;
        }
        // Each call appends a new entry, so repeated calls on one bean add duplicates. The setter
        // lets the same helper be reused for another exception.
        invalidInfo.getMedianDistinctInfo().add(new MedianDistinctInfo(true));
    }

    public DSFastDistinctMedianException getException() {
        return exception;
    }

    public void setException(DSFastDistinctMedianException exception) {
        this.exception = exception;
    }
}
