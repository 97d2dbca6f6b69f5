/*
 * Holds a process-wide registry of custom formula functions keyed by name, seeded with four
 * functions on first access. Callers can register more at runtime. createFunction returns a copy,
 * so later registrations do not change a map that was already handed out.
 */
package com.solberix.expression.api.custom;

import com.solberix.expression.impl.function.custom.CUSTOMTODOUBLE;
import com.solberix.expression.impl.function.custom.CUSTOM_AVG;
import com.solberix.expression.impl.function.custom.CUSTOM_STANDARDDEVAITION;
import com.solberix.expression.impl.function.custom.CUSTOM_VARIANCE;
import com.solberix.utils.CollectionUtils;
import com.fr.script.AbstractFunction;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomFunctionManager {
    private static volatile CustomFunctionManager INSTANCE;
    private static volatile boolean initialized;

    public static CustomFunctionManager getInstance() {
        // The volatile initialized flag is set only after seeding finishes, so a thread that sees
        // true gets a filled registry; threads that see false wait on the lock and then skip the
        // rebuild because INSTANCE is already set.
        if (!initialized) {
            synchronized (CustomFunctionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CustomFunctionManager();
                    initCustomFunction();
                    initialized = true;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Must run after INSTANCE is assigned, because it registers through that instance; each entry
     * is keyed by the function's getName.
     */
    private static void initCustomFunction() {
        // 自定义的内容
        INSTANCE.addFunction(new CUSTOM_VARIANCE());
        INSTANCE.addFunction(new CUSTOM_AVG());
        INSTANCE.addFunction(new CUSTOM_STANDARDDEVAITION());
        INSTANCE.addFunction(new CUSTOMTODOUBLE());
    }

    private Map<String, AbstractFunction> functionMap = new ConcurrentHashMap<>();


    private CustomFunctionManager() {

    }

    public boolean isFunctionExist(String name) {
        return functionMap.containsKey(name);
    }

    public Map<String, AbstractFunction> createFunction() {
        return new HashMap<>(functionMap);
    }

    /**
     * A null function is ignored and an existing name is replaced; the backing ConcurrentHashMap
     * throws NullPointerException on a null name.
     */
    public void addFunction(String name, AbstractFunction function) {
        if (function != null) {
            functionMap.put(name, function);
        }
    }

    public void addFunction(AbstractFunction function) {
        if (function != null) {
            functionMap.put(function.getName(), function);
        }
    }

    public void addAllFunction(Collection<AbstractFunction> functions) {
        if (CollectionUtils.isNotEmpty(functions)) {
            functions.forEach(function -> {
                AbstractFunction function1 = functionMap.put(function.getName(), function);
            });
        }
    }
}
