/*
 * Maps each target of a criteria to its position among the result criteria's targets, matching
 * targets by their alias names.
 */
package com.solberix.base.spider.impl.model;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.exception.NoFieldFoundException;

import java.util.List;
import java.util.stream.Collectors;

public class FilterFieldIndexCreator {
    /**
     * The alias list must hold the dimension aliases first and then the target aliases, so target
     * i is found at alias index i plus the dimension count. Example: two dimensions, aliases [d1,
     * d2, t1, t2] and result target names [t2, t1] give [1, 0].
     */
    public int[] create(BICriteria biCriteria, List<String> alias, BICriteria resultCriteria) {
        List<BIDimension> biDimensions = biCriteria.getBIDimensions();
        int size = biDimensions.size();
        int[] realIndex = new int[biCriteria.getBITargets().size()];
        List<String> collect = resultCriteria.getBITargets().stream().map(BITarget::getName).collect(Collectors.toList());
        for (int i = 0; i < realIndex.length; i++) {
            String o = alias.get(i + size);
            // Any alias missing from the result target names stops the mapping with
            // NoFieldFoundException. If a name appears twice, indexOf returns its first position.
            if (!collect.contains(o)) {
                throw new NoFieldFoundException(alias.get(i + size));
            }
            realIndex[i] = collect.indexOf(o);
        }
        return realIndex;
    }
}
