/*
 * Performs no split: it returns a new one-element list holding the same criteria instance, so
 * callers can treat split and unsplit criteria alike.
 */
package com.solberix.spider.impl.executor.tier.strategy;

import com.solberix.api.bicriteria.BICriteria;

import java.util.ArrayList;
import java.util.List;

public class EmptyCriteriaSplitStrategy implements CriteriaSplitStrategy{

    @Override
    public List<BICriteria> split(BICriteria biCriteria) {
        List<BICriteria> list = new ArrayList<>();
        list.add(biCriteria);
        return list;
    }
}
