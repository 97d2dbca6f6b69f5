/*
 * Supplies a set of string ids through a single getter whose content the implementations decide.
 */
package com.solberix.base.direct.impl.generator.filter;

import java.util.Set;

public interface TableIdGenerator {
    /**
     * 扩展表之间的关联对象Id
     */
    Set<String> getExpandTables();
}
