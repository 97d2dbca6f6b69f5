/*
 * Its only constructor puts the alias into the message; the alias is not kept as a field.
 */
package com.solberix.exception;

/**
 * Raised when a field setting names a column that the projection does not hold.
 */
public class MissFieldProjectionException extends EngineException {

    public MissFieldProjectionException(String alias) {
        super("field projection missing: " + alias);
    }
}
