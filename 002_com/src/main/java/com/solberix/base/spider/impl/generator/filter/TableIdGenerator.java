/*
 * Declares a single accessor that returns the expand tables as a set of strings.
 */
package com.solberix.base.spider.impl.generator.filter;

import java.util.Set;

public interface TableIdGenerator {
    Set<String> getExpandTables();
}
