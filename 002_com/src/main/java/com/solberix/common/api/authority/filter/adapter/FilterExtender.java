/*
 * Declares one hook that takes a table's row filter and an extender environment and returns the
 * filter to use in its place.
 */
package com.solberix.common.api.authority.filter.adapter;

import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.extend.ExtenderEnv;

/**
 * Rewrites the row filter of a table, for example to follow the parent-child links of a self
 * circle table.
 */
public interface FilterExtender {

    EngineFilter extend(EngineFilter filter, ExtenderEnv extenderEnv);
}
