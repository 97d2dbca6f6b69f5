/*
 * Wraps a visitor's outcome as a ControllerResultType tag plus an optional payload; each static
 * factory sets one tag, and only right carries a value. Read getResultType before getResult,
 * because empty and fail both leave the payload null.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller.visitor;

import com.fr.stable.AssistUtils;

public class ControllerResult<T> {
    private ControllerResultType resultType;
    private T result;

    public ControllerResult(ControllerResultType resultType, T result) {
        this.resultType = resultType;
        this.result = result;
    }

    /**
     * The payload is not checked, so right(null) gives RIGHT_RESULT with a null result.
     */
    public static <T> ControllerResult<T> right(T t) {
        return new ControllerResult<T>(ControllerResultType.RIGHT_RESULT, t);
    }

    public static <T> ControllerResult<T> empty() {
        return new ControllerResult<T>(ControllerResultType.EMPTY_RESULT, null);
    }

    public static <T> ControllerResult<T> fail() {
        return new ControllerResult<T>(ControllerResultType.TRANSFORM_FAILED, null);
    }

    public ControllerResultType getResultType() {
        return resultType;
    }

    public T getResult() {
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // The raw cast ignores T, so two fail() results of different payload types compare equal.
        return o instanceof ControllerResult &&
                AssistUtils.equals(this.resultType, ((ControllerResult) o).resultType) &&
                AssistUtils.equals(this.result, ((ControllerResult) o).result);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(resultType, result);
    }
    
    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
