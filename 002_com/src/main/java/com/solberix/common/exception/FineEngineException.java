/*
 * Base class whose constructors either pass the message through unchanged or first run it through
 * format, so each subclass only has to choose an error code.
 */
package com.solberix.common.exception;

/**
 * Root of the checked errors that the engine services report to the web layer. Each subclass
 * names its error code; the message may hold "{}" marks, filled in order from the arguments.
 */
public abstract class FineEngineException extends Exception {

    public FineEngineException() {
        super();
    }

    public FineEngineException(String message, Object... args) {
        super(format(message, args));
    }

    public FineEngineException(Throwable cause, String message, Object... args) {
        super(format(message, args), cause);
    }

    /**
     * A call with a String and a Throwable resolves to this form rather than the varargs one, so
     * the message is kept as given and any "{}" stays unfilled.
     */
    public FineEngineException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineEngineException(Throwable cause) {
        super(cause);
    }

    /**
     * The code the front end shows for this error.
     */
    public abstract String errorCode();

    /**
     * Fills each "{}" with the next argument; marks without an argument stay as they are.
     */
    protected static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        int mark;
        // The loop ends when either the marks or the arguments run out. For example, "a {} b {}"
        // with the single argument 1 gives "a 1 b {}". Surplus arguments are dropped, and a null
        // argument is written as "null".
        while (argIndex < args.length && (mark = message.indexOf("{}", from)) >= 0) {
            sb.append(message, from, mark).append(args[argIndex++]);
            from = mark + 2;
        }
        sb.append(message.substring(from));
        return sb.toString();
    }
}
