/*
 * The no-argument constructor uses the fixed message "base target missing"; the other takes any
 * message.
 */
package com.solberix.exception;

/**
 * Raised when a target that a calculated target is based on is missing.
 */
public class MissBaseTargetException extends EngineException {

    public MissBaseTargetException() {
        super("base target missing");
    }

    public MissBaseTargetException(String message) {
        super(message);
    }
}
