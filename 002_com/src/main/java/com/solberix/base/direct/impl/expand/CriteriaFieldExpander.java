/*
 * Rewrites a BI criteria so its target list holds every target the input targets depend on, using
 * BITargetExpandVisitor. It rebuilds the base criteria's projections from the dimensions and the
 * expanded basic targets. It also records which new targets each input target contributed and
 * hands that map to CriteriaPropertyExpander, which copies per-target conditions onto them. Both
 * results come back together in ExpandResult.
 */
package com.solberix.base.direct.impl.expand;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class CriteriaFieldExpander {

    public ExpandResult expand(BICriteria biCriteria, CriteriaProperty criteriaProperty) {
        List<BITarget> biTargets = biCriteria.getBITargets();
        List<BITarget> newBITargets = new ArrayList<>();
        Map<BITarget, List<BITarget>> expandTargetMap = new HashMap<>();
        // Input targets are processed in order, and each keeps only targets no earlier one
        // produced. With targets [F(A,B), A], F maps to [F, A, B] and A maps to an empty list,
        // giving the new list [F, A, B].
        biTargets.forEach(biTarget -> {
            List<BITarget> accept = biTarget.accept(new BITargetExpandVisitor());
            List<BITarget> collect = accept.stream().filter(target -> !newBITargets.contains(target)).collect(Collectors.toList());
            newBITargets.addAll(collect);
            expandTargetMap.put(biTarget, collect);
        });

        List<Projection> newProjections = getProjections(biCriteria, newBITargets);
        BICriteria resultCriteria = new BICriteriaBuilder(biCriteria)
                .setBITargets(newBITargets)
                .setBaseCriteria(new BaseCriteriaBuilder(biCriteria.getBaseCriteria())
                        .setProjections(newProjections)
                        .build())
                .build();

        CriteriaProperty expandCriteriaProperty = new CriteriaPropertyExpander(criteriaProperty, expandTargetMap).expand();
        return new ExpandResult(resultCriteria, expandCriteriaProperty);
    }


    @NotNull
    private List<Projection> getProjections(BICriteria biCriteria, List<BITarget> biTargets) {
        List<BIDimension> biDimensions = biCriteria.getBIDimensions();
        // Dimension projections come first, then one projection per basic target in expanded
        // order; formula, metric and table-calculation targets add no projection here.
        List<Projection> groupProjection = biDimensions.stream().map(BIDimension::getProjection).collect(Collectors.toList());
        List<Projection> targetProjections = biTargets.stream().filter(biTarget -> biTarget instanceof BIBasicTarget).map(biTarget -> ((BIBasicTarget) biTarget).getProjection()).collect(Collectors.toList());
        return new ListBuilder().addAll(groupProjection).addAll(targetProjections).build();
    }


    /**
     * Pairs the rewritten criteria with the expanded property.
     */
    public static class ExpandResult {
        BICriteria biCriteria;
        CriteriaProperty criteriaProperty;

        public ExpandResult(BICriteria biCriteria, CriteriaProperty criteriaProperty) {
            this.biCriteria = biCriteria;
            this.criteriaProperty = criteriaProperty;
        }

        public CriteriaProperty getCriteriaProperty() {
            return criteriaProperty;
        }

        public BICriteria getBiCriteria() {
            return biCriteria;
        }
    }
}
