/*
 * Unlike its siblings it takes the error code as an int at construction rather than using a fixed
 * constant.
 */
package com.solberix.common.exception.execute;

import com.solberix.common.exception.FineEngineException;

/**
 * Reports a calculation unit that went past its bounds; it keeps the error code of the engine
 * error it comes from.
 */
public class FineUnitOutOfBoundsException extends FineEngineException {

    /**
     * Stored as decimal text, so 42 becomes "42".
     */
    private final String errorCode;

    public FineUnitOutOfBoundsException(int errorCode, String message) {
        super(message);
        this.errorCode = String.valueOf(errorCode);
    }

    @Override
    public String errorCode() {
        return errorCode;
    }
}
