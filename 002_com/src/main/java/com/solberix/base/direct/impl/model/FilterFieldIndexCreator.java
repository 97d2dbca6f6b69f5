/*
 * For each target of one criteria, finds the position of the same-named target in a result
 * criteria. The alias list puts the dimension aliases first and the target aliases after them.
 */
package com.solberix.base.direct.impl.model;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.exception.NoFieldFoundException;

import java.util.List;
import java.util.stream.Collectors;

public class FilterFieldIndexCreator {
    public int[] create(BICriteria biCriteria, List<String> alias, BICriteria resultCriteria) {
        List<BIDimension> biDimensions = biCriteria.getBIDimensions();
        int size = biDimensions.size();
        int[] realIndex = new int[biCriteria.getBITargets().size()];
        List<String> collect = resultCriteria.getBITargets().stream().map(BITarget::getName).collect(Collectors.toList());
        for (int i = 0; i < realIndex.length; i++) {
            // Target aliases start after the dimension aliases. Example: with 2 dimensions and 3
            // targets, alias[2..4] are read. If alias[3] is sales and the result targets are
            // [cost, sales], realIndex[1] becomes 1. An alias missing from the result throws
            // NoFieldFoundException, and if a name repeats, indexOf picks its first position.
            String o = alias.get(i + size);
            if (!collect.contains(o)) {
                throw new NoFieldFoundException(o);
            }
            realIndex[i] = collect.indexOf(o);
        }
        return realIndex;
    }

}
