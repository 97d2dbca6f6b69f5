/*
 * Real-time exception for a failed increase load, carrying the caller's message unchanged.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.RealTimeException;

public class IncreaseLoadException extends RealTimeException {

    public IncreaseLoadException(String message) {
        super(message);
    }
}
