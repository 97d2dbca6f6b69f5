/*
 * Keeps one process-wide registry from function keys to translation handlers. The enum constructor
 * fills it once with every constant of the aggregate, date, logic, math, operator and text handler
 * enums. The visitor then fetches handlers by key, and registerFunctionHandler lets other code add
 * or replace entries later.
 */
package com.fr.engine.translate.formula.function.handler;

import com.fr.engine.translate.formula.function.FunctionKey;
import com.fr.engine.translate.formula.function.handler.agg.AggFunctionHandler;
import com.fr.engine.translate.formula.function.handler.date.DateFunctionHandler;
import com.fr.engine.translate.formula.function.handler.logic.LogicFunctionHandler;
import com.fr.engine.translate.formula.function.handler.math.MathFunctionHandler;
import com.fr.engine.translate.formula.function.handler.operator.OperatorFunctionHandler;
import com.fr.engine.translate.formula.function.handler.text.TextFunctionHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理方法的专用类
 *
 */
public enum FunctionTranslateHandlerManager {
    /**
     * 单例
     */
    INSTANCE;

    /**
     * A concurrent map, so registration and lookup can run on different threads without extra
     * locking.
     */
    private Map<FunctionKey, JooqFunctionHandler> map = new ConcurrentHashMap<>();

    FunctionTranslateHandlerManager() {
        registerDefault();
    }

    public void registerFunctionHandler(JooqFunctionHandler handler) {
        if (handler == null) {
            return;
        }
        // A handler whose key is already present replaces the earlier one, so the latest
        // registration for a name wins; a null handler is ignored.
        map.put(handler.getFunctionKey(), handler);
    }

    /**
     * Groups are registered in this order, so if two groups share a function name, the handler
     * from the later group is kept, with text last.
     */
    private void registerDefault() {
        registerAggFunction();
        registerDateFunction();
        registerLogicFunction();
        registerMathFunction();
        registerOperatorFunction();
        registerTextFunction();
    }

    private void registerTextFunction() {
        for (JooqFunctionHandler handler : TextFunctionHandler.values()) {
            registerFunctionHandler(handler);
        }
    }

    private void registerOperatorFunction() {
        for (JooqFunctionHandler handler : OperatorFunctionHandler.values()) {
            registerFunctionHandler(handler);
        }
    }

    private void registerMathFunction() {
        for (JooqFunctionHandler handler : MathFunctionHandler.values()) {
            registerFunctionHandler(handler);
        }
    }

    private void registerLogicFunction() {
        for (JooqFunctionHandler handler : LogicFunctionHandler.values()) {
            registerFunctionHandler(handler);
        }
    }

    private void registerDateFunction() {
        for (JooqFunctionHandler handler : DateFunctionHandler.values()) {
            registerFunctionHandler(handler);
        }
    }

    private void registerAggFunction() {
        for (JooqFunctionHandler handler : AggFunctionHandler.values()) {
            registerFunctionHandler(handler);
        }
    }

    public JooqFunctionHandler getHandler(FunctionKey key) {
        // Returns null when no handler is registered for the key.
        return map.get(key);
    }
}
