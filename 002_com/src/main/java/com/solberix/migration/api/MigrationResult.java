/*
 * Describes the outcome of importing one resource: its type code, name, success flag and a mutable
 * set of named attributes.
 */
package com.solberix.migration.api;

import java.util.Map;

public interface MigrationResult {
    //回调
    String CALLBACK_KEY = "callback";

    int getType();

    /**
     * 资源名
     *
     * @return 资源名
     */
    String getResourceName();

    /**
     * 导入是否成功
     */
    boolean isSuccess();

    Object getAttribute(String key);

    Map<String, Object> getAttributes();

    void addAttribute(String key, Object value);
}
