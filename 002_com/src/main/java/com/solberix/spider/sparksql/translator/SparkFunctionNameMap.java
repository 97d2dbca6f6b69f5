/*
 * Lazily created singleton that maps a few generic function names to their Spark SQL names and
 * passes any other name through unchanged.
 */
package com.solberix.spider.sparksql.translator;

import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

public class SparkFunctionNameMap {
    private static SparkFunctionNameMap ourInstance;
    private Map<String, String> functionNames;

    public static SparkFunctionNameMap getInstance() {
        // The class lock makes creation and init happen once, and init finishes before any caller
        // gets the instance.
        synchronized (SparkFunctionNameMap.class) {
            if (NullUtils.isNull(ourInstance)) {
                ourInstance = new SparkFunctionNameMap();
                ourInstance.init();
            }
            return ourInstance;
        }
    }

    private void init() {
        functionNames = new HashMap<>();
        functionNames.put("median", "percentile");
    }

    private SparkFunctionNameMap() {
    }

    public String getSparkFunction(String directFunction) {
        // Only median is mapped, to percentile; a name such as sum comes back as sum.
        if (functionNames.containsKey(directFunction)) {
            return functionNames.get(directFunction);
        }
        return directFunction;
    }


}
