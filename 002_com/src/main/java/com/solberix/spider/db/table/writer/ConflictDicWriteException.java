/*
 * DSException subtype for Dic write conflicts. Each constructor passes its message and cause
 * unchanged to DSException, and the no-argument constructor passes neither.
 */
package com.solberix.spider.db.table.writer;

import com.solberix.exception.DSException;

public class ConflictDicWriteException extends DSException {
    public ConflictDicWriteException(String message) {
        super(message);
    }

    public ConflictDicWriteException(Throwable t) {
        super(t);
    }

    public ConflictDicWriteException() {
    }

    public ConflictDicWriteException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
