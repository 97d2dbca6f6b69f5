package com.solberix.common.grammar.api;

import com.solberix.spider.common.api.structure.extra.ValidStatus;

/**
 * Reads a table's stored grammar check status. Only a table marked INVALID is invalid; a table
 * never checked (DEFAULT, or no status) counts as valid.
 */
public final class ValidStatusHelper {

    private ValidStatusHelper() {
    }

    public static boolean isValid(ValidStatus status) {
        return ValidStatus.INVALID != status;
    }

    public static boolean isInvalid(ValidStatus status) {
        return !isValid(status);
    }

    /**
     * The status for a check result.
     */
    public static ValidStatus toStatus(boolean valid) {
        return valid ? ValidStatus.VALID : ValidStatus.INVALID;
    }
}
