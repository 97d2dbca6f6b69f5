/*
 * Turns an OutOfBoundsException into one DSOutOfBoundsInfo entry appended to a grammar check
 * result. The exception's error code picks the configured limit and the code string for the entry.
 * The current row and column sizes come from the exception's RestrictionInfo. Row size and limit
 * both pass through RoundDoubleHelper before being stored. The setter can replace the held
 * exception, so one helper can report several exceptions in turn.
 */
package com.solberix.burger.impl.service.analysis;

import com.solberix.burger.api.bean.configuration.table.grammar.DSOutOfBoundsInfo;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.config.SystemConfigManager;
import com.solberix.exception.OutOfBoundsException;
import com.solberix.exception.RestrictionInfo;

public class AddOutOfBoundsInfoHelper {
    /**
     * May be null, in which case addOutOfBoundsInfo leaves the result bean unchanged.
     */
    private OutOfBoundsException exception;

    public AddOutOfBoundsInfoHelper(OutOfBoundsException exception) {
        this.exception = exception;
    }

    public void addOutOfBoundsInfo(GrammarCheckResultBean invalidInfo) {
        if (exception == null) {
            return;
        }
        // Appends one entry per call, so calling twice with the same result bean adds a duplicate
        // entry.
        invalidInfo.getDsOutOfBoundsInfo().add(createDSOutOfBoundsInfo());
    }

    public OutOfBoundsException getException() {
        return exception;
    }

    public void setException(OutOfBoundsException exception) {
        this.exception = exception;
    }

    /**
     * Row counts get the same round-up scaling as the limits, so 250 rows become 0.03.
     */
    private double getRowSizeForWeb(int rowSize) {
        return RoundDoubleHelper.getRoundUpDouble(rowSize);
    }

    private DSOutOfBoundsInfo createDSOutOfBoundsInfo() {
        RestrictionInfo restrictionInfo = exception.getRestrictionInfo();
        double limit;
        // The row, unit and memory limits are read from ClientConfig, and the result set row limit
        // from the system config.
        switch (exception.getErrorCode()) {
            case OutOfBoundsException.UNIT_OUT_OF_BOUNDS:
                limit = RoundDoubleHelper.getRoundUpDouble(ClientConfig.INSTANCE.getLong(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_UNIT));
                return new DSOutOfBoundsInfo(getRowSizeForWeb(restrictionInfo.currentRowSize()), restrictionInfo.currentColSize(),
                        limit, "61300417");
            case OutOfBoundsException.ROW_OUT_OF_BOUNDS:
                limit = RoundDoubleHelper.getRoundUpDouble(ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_ROW));
                return new DSOutOfBoundsInfo(getRowSizeForWeb(restrictionInfo.currentRowSize()), restrictionInfo.currentColSize(),
                        limit, "61300423");
            case OutOfBoundsException.MEMORY_OUT_OF_BOUNDS:
                limit = RoundDoubleHelper.getRoundUpDouble(ClientConfig.INSTANCE.getLong(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_MEMORY));
                return new DSOutOfBoundsInfo(getRowSizeForWeb(restrictionInfo.currentRowSize()), restrictionInfo.currentColSize(),
                        limit, "61300424");
            case OutOfBoundsException.ROW_OUT_OF_MAX_SIZE:
                limit = RoundDoubleHelper.getRoundUpDouble(SystemConfigManager.getSystemConfig().getResultSetRowLimit());
                return new DSOutOfBoundsInfo(getRowSizeForWeb(restrictionInfo.currentRowSize()), restrictionInfo.currentColSize(),
                        limit, "62400006");
            // Any other error code is reported like a unit overflow, with the unit limit and the
            // same code string as that case.
            default:
                limit = RoundDoubleHelper.getRoundUpDouble(ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_UNIT));
                return new DSOutOfBoundsInfo(getRowSizeForWeb(restrictionInfo.currentRowSize()), restrictionInfo.currentColSize(),
                        limit, "61300417");
        }
    }
}
