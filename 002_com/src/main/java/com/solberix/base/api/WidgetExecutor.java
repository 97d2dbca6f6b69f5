/*
 * Contract for a widget task that returns a MODEL from execute, a RESULT from getResult, and
 * exposes its BICriteria.
 */
package com.solberix.base.api;

import com.solberix.api.bicriteria.BICriteria;

public interface WidgetExecutor<RESULT, MODEL> {
    /**
     * 执行任务
     * @return
     */
    MODEL execute();

    /**
     * 获取执行结果
     * @return
     */
    RESULT getResult();


     BICriteria getCriteria() ;
}
