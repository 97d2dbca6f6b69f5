/*
 * Checked error for a refused data source connection, reported with the connect-reject code. All
 * constructors delegate to FineEngineException, so the message may carry "{}" marks, such as the
 * source name, filled from the arguments in order.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a data source connection that is refused.
 */
public class FineDatasourceConnectRejectException extends FineEngineException {

    public FineDatasourceConnectRejectException() {
        super();
    }

    public FineDatasourceConnectRejectException(String message, Object... args) {
        super(message, args);
    }

    public FineDatasourceConnectRejectException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineDatasourceConnectRejectException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is derived from the cause's toString, or is null for a null cause.
     */
    public FineDatasourceConnectRejectException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.CONNECT_REJECT;
    }
}
