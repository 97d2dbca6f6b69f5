/*
 * Base for string transform strategies: getDataString returns null for null input and otherwise
 * hands the value to the subclass's getFormattedDataString.
 */
package com.solberix.common.impl.transform.strategy;

import com.solberix.common.api.transform.strategy.DataTransformStrategy;

public abstract class AbstractDataTransformStrategy implements DataTransformStrategy {
    public AbstractDataTransformStrategy() {
    }

    @Override
    public String getDataString(Object data) {
        if (data == null) {
            return null;
        } else {
            return getFormattedDataString(data);
        }
    }

    /**
     * When reached through getDataString, this receives only non-null data.
     */
    protected abstract String getFormattedDataString(Object data);
}
