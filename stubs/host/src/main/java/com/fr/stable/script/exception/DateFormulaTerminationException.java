// Stand-in for the host platform: a date formula stopped on an invalid date argument.
package com.fr.stable.script.exception;

public class DateFormulaTerminationException extends RuntimeException {

    public DateFormulaTerminationException(String message) {
        super(message);
    }

    public DateFormulaTerminationException(String message, Throwable cause) {
        super(message, cause);
    }
}
