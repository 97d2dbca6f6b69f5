/*
 * Read-only view of one check error: its code, message and position.
 */
package com.solberix.direct.exception;

public interface ErrorInfo {
    String getCode();

    String getMessage();

    String getPos();
}
