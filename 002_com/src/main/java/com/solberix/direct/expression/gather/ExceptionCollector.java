package com.solberix.direct.expression.gather;

/**
 * Direct检查异常收集器
 */
public interface ExceptionCollector {

    /**
     * 收集错误信息
     */
    void gatherErrorMessage(String errorCode, String errorMessage);

    /**
     * 是否抛出异常，有异常才抛出异常
     */
    void throwException();

}
