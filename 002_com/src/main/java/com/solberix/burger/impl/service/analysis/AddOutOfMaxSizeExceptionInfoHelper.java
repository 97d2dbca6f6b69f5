/*
 * Turns an OutOfMaxSizeException into a DSOutOfBoundsInfo entry on a grammar check result, or does
 * nothing when no exception was given.
 */
package com.solberix.burger.impl.service.analysis;

import com.solberix.burger.api.bean.configuration.table.grammar.DSOutOfBoundsInfo;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.exception.OutOfMaxSizeException;

public class AddOutOfMaxSizeExceptionInfoHelper {
    private OutOfMaxSizeException exception;

    public AddOutOfMaxSizeExceptionInfoHelper(OutOfMaxSizeException exception) {
        this.exception = exception;
    }

    public void addOutOfBoundsInfo(GrammarCheckResultBean invalidInfo) {

        if (exception == null) {
            return;
        }
        invalidInfo.getDsOutOfBoundsInfo().add(createDSOutOfBoundsInfo());
    }

    public OutOfMaxSizeException getException() {
        return exception;
    }

    private DSOutOfBoundsInfo createDSOutOfBoundsInfo() {
        long maxSize = exception.getMaxSize();

        // The max size fills both the size slot and the limit slot after round-up scaling, with a
        // column count of zero. For example, a max size of 1001 gives 0.11 for both.
        return new DSOutOfBoundsInfo(RoundDoubleHelper.getRoundUpDouble(maxSize), 0,
                RoundDoubleHelper.getRoundUpDouble(maxSize), "61300417");
    }
}
