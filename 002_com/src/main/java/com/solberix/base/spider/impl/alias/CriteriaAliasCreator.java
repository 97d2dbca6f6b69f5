/*
 * Produces the column alias list for a BI criteria: one alias per dimension, in order, followed by
 * one per target.
 */
package com.solberix.base.spider.impl.alias;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.utils.ListBuilder;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class CriteriaAliasCreator {
    public List<String> getAlias(BICriteria biCriteria){
        // unnamed dimensions fall back to the name of their projection
        List<String> dimensionAlias = biCriteria.getBIDimensions().stream().map(biDimension -> {
            if (Objects.isNull(biDimension.getName())) {
                return biDimension.getProjection().getName();
            } else {
                return biDimension.getName();
            }
        }).collect(Collectors.toList());
        // Target names are used as they are, with no fallback, so a target without a name
        // contributes whatever getName returns.
        List<String> targetAlias = biCriteria.getBITargets().stream().map(target -> target.getName()).collect(Collectors.toList());
        // Dimensions come before targets; for example, a dimension named region, an unnamed
        // dimension whose projection is p, and a target sales give [region, p, sales].
        return new ListBuilder().addAll(dimensionAlias).addAll(targetAlias).build();
    }
}
