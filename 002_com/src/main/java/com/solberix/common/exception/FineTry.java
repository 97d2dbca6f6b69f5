/*
 * Immutable result holder built only through success or fail. The private constructor leaves the
 * other side null, and callers test isSuccess before reading the value or the exception.
 */
package com.solberix.common.exception;

/**
 * The outcome of a check: either a value or the exception that stopped it.
 *
 * @param <T> type of the value
 */
public final class FineTry<T> {

    private final T value;
    private final Exception exception;

    private FineTry(T value, Exception exception) {
        this.value = value;
        this.exception = exception;
    }

    public static <T> FineTry<T> success(T value) {
        return new FineTry<T>(value, null);
    }

    public static <T> FineTry<T> fail(Exception exception) {
        return new FineTry<T>(null, exception);
    }

    /**
     * Decided by the exception alone, so success(null) still counts as a success with a null
     * value.
     */
    public boolean isSuccess() {
        return exception == null;
    }

    public T getValue() {
        return value;
    }

    public Exception getException() {
        return exception;
    }
}
