/*
 * Contract for turning one formula function's converted arguments into a single jOOQ field, looked
 * up by its function key.
 */
package com.fr.engine.translate.formula.function.handler;

import com.fr.engine.translate.formula.function.FunctionKey;

import org.jooq.Field;

/**
 * 操作方法的顶层接口
 *
 */
public interface JooqFunctionHandler {
    /**
     * 获取方法的FunctionKey
     *
     * @return
     */
    FunctionKey getFunctionKey();

    /**
     * 处理方法
     *
     * @param records
     * @return
     */
    Field handle(Field[] records);

    /**
     * Any non-String value, null included, becomes an empty string.
     */
    default String convertString(Object object) {
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }
}
