/*
 * Keeps the missing field's name both in the message and in a field, so handlers can read it
 * without parsing the text.
 */
package com.solberix.exception;

/**
 * Raised when a field named by a widget, filter or operator is not found.
 */
public class NoFieldFoundException extends EngineException {

    private final String fieldName;

    public NoFieldFoundException(String fieldName) {
        super("no field found: " + fieldName);
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
