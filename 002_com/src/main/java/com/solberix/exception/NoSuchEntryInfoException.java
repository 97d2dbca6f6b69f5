/*
 * Keeps the missing id in the message and in a field returned by getEntryInfoId, so callers need
 * not parse the text.
 */
package com.solberix.exception;

/**
 * Raised when a table (entry info) is not found in the configuration.
 */
public class NoSuchEntryInfoException extends EngineException {

    private final String entryInfoId;

    public NoSuchEntryInfoException(String entryInfoId) {
        super("no such entry info: " + entryInfoId);
        this.entryInfoId = entryInfoId;
    }

    public String getEntryInfoId() {
        return entryInfoId;
    }
}
