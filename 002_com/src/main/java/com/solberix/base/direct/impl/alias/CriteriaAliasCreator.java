/*
 * Builds column aliases for a criteria: one per dimension, then one per target, each group in its
 * list order.
 */
package com.solberix.base.direct.impl.alias;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.utils.ListBuilder;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class CriteriaAliasCreator {

    public List<String> getAlias(BICriteria biCriteria) {
        // A dimension with a null name falls back to its projection's name. For an unnamed
        // dimension with projection region, a dimension named year and a target named sales, the
        // result is [region, year, sales].
        List<String> dimensionAlias = biCriteria.getBIDimensions().stream()
                .map(biDimension -> Objects.isNull(biDimension.getName())?biDimension.getProjection().getName():biDimension.getName())
                .collect(Collectors.toList());
        List<String> targetAlias = biCriteria.getBITargets().stream()
                .map(BITarget::getName)
                .collect(Collectors.toList());
        return new ListBuilder<String>()
                .addAll(dimensionAlias)
                .addAll(targetAlias)
                .build();
    }
}
