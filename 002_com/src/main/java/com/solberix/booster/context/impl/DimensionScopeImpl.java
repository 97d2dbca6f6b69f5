/*
 * Answers each dimension's default sort direction by index into the given list, which is kept as
 * given.
 */
package com.solberix.booster.context.impl;

import com.solberix.booster.context.DimensionInfo;
import com.solberix.booster.context.DimensionScope;

import java.util.List;

/**
 * Sort directions read from one DimensionInfo per dimension, in dimension order.
 */
public class DimensionScopeImpl implements DimensionScope {
    private final List<DimensionInfo> infoList;

    public DimensionScopeImpl(List<DimensionInfo> infoList) {
        this.infoList = infoList;
    }

    @Override
    public boolean isDefaultAsc(int index) {
        // An index outside the list throws, as List.get does.
        return infoList.get(index).isDefaultAsc();
    }
}
