/*
 * Chains transform strategies into a pipeline: each strategy's string output becomes the next
 * one's input, and the last output is the result. The list is held by reference, so it is shared
 * with whoever passed it to the constructor or setter.
 */
package com.solberix.common.impl.transform.strategy;

import com.solberix.common.api.transform.strategy.DataTransformStrategy;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DataTransformer implements DataTransformStrategy {
    private List<DataTransformStrategy> strategies = new ArrayList<DataTransformStrategy>();

    public DataTransformer(List<DataTransformStrategy> strategies) {
        this.strategies = strategies;
    }


    /**
     * 依次应用所有策略，每个策略的结果作为下一个策略的输入
     */
    @Override
    public String getDataString(Object data) {
        // With an empty list the input passes through in its toString form, or as null for null
        // input.
        if (CollectionUtils.isEmpty(strategies)) {
            return data == null ? null : data.toString();
        }
        // Example: strategies [A, B] applied to 5 give B(A(5)). A null from any step is fed to the
        // next, so an AbstractDataTransformStrategy after it also returns null.
        String transformedData = "";
        for (DataTransformStrategy strategy : strategies) {
            transformedData = strategy.getDataString(data);
            data = transformedData;
        }
        return transformedData;
    }

    public List<DataTransformStrategy> getStrategies() {
        return strategies;
    }

    public void setStrategies(List<DataTransformStrategy> strategies) {
        this.strategies = strategies;
    }
}
