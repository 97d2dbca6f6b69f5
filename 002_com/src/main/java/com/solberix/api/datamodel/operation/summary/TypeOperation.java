package com.solberix.api.datamodel.operation.summary;

/**
 * How values are combined into a summary value.
 */
public interface TypeOperation {

    /**
     * The summary of the values so far (null before the first) combined with one more value.
     */
    Object combine(Object summary, Object value);
}
