/*
 * Builds the map of extra formula functions to expose, taken from SpiderFormulaCollection and
 * filtered, plus two custom period functions. getCustomFunctions is the entry point. It hands the
 * collection's map to getFRCustomFunctionMap, which keeps only AbstractFunction values and asks
 * isNeedToAdd about each one. isNeedToAdd chains the individual is* checks. The enum has the
 * single constant INSTANCE, its sets are fixed at construction, and every call rebuilds the map
 * from new objects.
 */
package com.solberix.activate.engine;

import com.solberix.base.api.widget.targets.table.function.CUSTOM_PERIOD_D_VALUE;
import com.solberix.base.api.widget.targets.table.function.CUSTOM_PERIOD_RATE;
import com.solberix.burger.impl.service.formula.SpiderFormulaCollection;
import com.solberix.expression.api.custom.CustomFunctionManager;
import com.solberix.expression.impl.jep.FunctionManager;
import com.solberix.utils.ListBuilder;
import com.solberix.utils.StringUtils;
import com.fr.script.AbstractFunction;
import com.fr.stable.script.Function;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum CustomFunctionLoader {
    INSTANCE;

    /**
     * A name in this set is dropped from the result even when the collection provides it and every
     * other check passes.
     */
    private final Set<String> ABANDON_SET = new HashSet<>
            (new ListBuilder().add("FILESIZE")
                    .add("FILETYPE")
                    .add("WEBIMAGE")
                    .add("TREELAYER")
                    .add("FILENAME")
                    .build());

    private final Set<String> AGG_SET = new HashSet<>
            (new ListBuilder().add("AVG_AGG")
                    .add("COUNT_AGG")
                    .add("COUNTD_AGG")
                    .add("MAX_AGG")
                    .add("MEDIAN_AGG")
                    .add("MIN_AGG")
                    .add("STDEV_AGG")
                    .add("SUM_AGG")
                    .add("VAR_AGG")
                    .build());


    /**
     * The two period functions are put after the filtered entries, so they replace any collection
     * function of the same name. They also bypass every filter, including the check for names that
     * are already registered.
     */
    public Map<String, AbstractFunction> getCustomFunctions() {
        Map<String, AbstractFunction> frCustomFunctionMap = getFRCustomFunctionMap(new SpiderFormulaCollection().getAllFunction());
        Map<String, AbstractFunction> allFunction = new HashMap<>(frCustomFunctionMap);
        AbstractFunction customPeriodRate = new CUSTOM_PERIOD_RATE();
        AbstractFunction customPeriodDValue = new CUSTOM_PERIOD_D_VALUE();
        allFunction.put(customPeriodRate.getName(), customPeriodRate);
        allFunction.put(customPeriodDValue.getName(), customPeriodDValue);
        return allFunction;
    }


    /**
     * 得到所有的函数
     */
    private Map<String, AbstractFunction> getFRCustomFunctionMap(Map<String, Function> frFunctionMap) {
        // A null collection map yields an empty, mutable map rather than null.
        if (frFunctionMap == null) return new HashMap<>();
        Map<String, AbstractFunction> frCustomFunctionMap = new HashMap<>();
        for (Map.Entry<String, Function> entry : frFunctionMap.entrySet()) {
            Function function = entry.getValue();
            // Entries whose value is null or is not an AbstractFunction are skipped here, before
            // any name or type check runs.
            if (function == null || !(function instanceof AbstractFunction)) {
                continue;
            }
            AbstractFunction abstractFunction = (AbstractFunction) function;
            String functionName = entry.getKey();
            if (isNeedToAdd(functionName, abstractFunction)) {
                frCustomFunctionMap.put(functionName, abstractFunction);
            }
        }
        return frCustomFunctionMap;
    }

    private boolean isNeedToAdd(String functionName, AbstractFunction function) {
        // Each step uses &&, so checking stops at the first exclusion, and isEmpty runs first.
        // Example: a REPORT-type function whose name is not yet registered passes isEmpty and
        // isExist and is excluded at isReportFunction; isHAFunction and the later checks are then
        // never evaluated.
        boolean needToAdd = true;
        needToAdd = needToAdd && !isEmpty(functionName, function);
        needToAdd = needToAdd && !isExist(functionName);
        needToAdd = needToAdd && !isReportFunction(function);
        needToAdd = needToAdd && !isHAFunction(function);
        needToAdd = needToAdd && !isInAbandonSet(functionName);
        needToAdd = needToAdd && !isAgg(functionName);
        needToAdd = needToAdd && !isDelete(function);
        return needToAdd;
    }

    private boolean isHAFunction(AbstractFunction function) {
        return Function.HA.equals(function.getType());
    }

    private boolean isReportFunction(AbstractFunction function) {
        return Function.REPORT.equals(function.getType());
    }

    private boolean isAgg(String functionName) {
        return false;
    }

    private boolean isInAbandonSet(String functionName) {
        return ABANDON_SET.contains(functionName);
    }

    private boolean isEmpty(String functionName, AbstractFunction function) {
        return StringUtils.isEmpty(functionName) || function == null;
    }

    /**
     * A name known to either the built-in FunctionManager or CustomFunctionManager is excluded, so
     * a collection function never overrides an existing function of the same name through this
     * path.
     */
    private boolean isExist(String functionName) {
        return FunctionManager.isFunctionExist(functionName) || CustomFunctionManager.getInstance().isFunctionExist(functionName);
    }

    private boolean isDelete(AbstractFunction function) {
        return Function.DELETE.equals(function.getType());
    }
}
