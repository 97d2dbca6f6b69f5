/*
 * Exception that prefixes the given message with "intellij kill " before passing it to
 * DSException.
 */
package com.solberix.exception;

public class DSIntellijRestrictionException extends DSException {

    public DSIntellijRestrictionException(String msg) {
        super("intellij kill " + msg);
    }
}
