/*
 * Holder for the result set chosen by TransformFactory, which either wraps the original or
 * converts its exact numbers.
 */
package com.solberix.api.transform;

import com.solberix.api.result.CharSetTranslateResultSet;

/**
 * A result set made readable the same way whatever the database.
 */
public class TransformResult {

    private final CharSetTranslateResultSet resultSet;

    public TransformResult(CharSetTranslateResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public CharSetTranslateResultSet getResultSet() {
        return resultSet;
    }
}
