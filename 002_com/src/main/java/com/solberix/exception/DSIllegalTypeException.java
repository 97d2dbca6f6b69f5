/*
 * Its only constructor turns any type object into the message "illegal type: " plus that object's
 * string form.
 */
package com.solberix.exception;

/**
 * Raised when the storage layer meets a column or value type it can not handle.
 */
public class DSIllegalTypeException extends DSException {

    public DSIllegalTypeException(Object type) {
        super("illegal type: " + type);
    }
}
