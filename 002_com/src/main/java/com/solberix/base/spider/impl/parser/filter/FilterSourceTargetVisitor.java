/*
 * Resolves a filter source to a BITarget. A target source is looked up directly by id. A field
 * source has no target of its own, so its field is turned into a projection and the parser's
 * targets are scanned for a basic target whose underlying row-level projection equals it; the
 * first match in getTargets order is returned, and no match gives an empty Optional.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.List;
import java.util.Optional;

public class FilterSourceTargetVisitor implements FilterSourceVisitor<Optional<BITarget>> {
    private TargetParser targetParser;

    public FilterSourceTargetVisitor(TargetParser targetParser) {
        this.targetParser = targetParser;
    }

    @Override
    public Optional<BITarget> visit(TargetFilterSource source) {
        // A null lookup becomes an empty Optional, which the caller treats as no target.
        BITarget biTargetByKey = targetParser.getBITargetByKey(source.getTargetId());
        return Optional.ofNullable(biTargetByKey);
    }

    @Override
    public Optional<BITarget> visit(FieldFilterSource source) {
        // Projection for the raw field; it is the reference that each target's unwrapped
        // projection is compared with.
        Projection projection = targetParser.getProjectionFromEntity(source.getFieldId());
        BITarget biTarget = getBITargetByProjection(targetParser, projection);
        return Optional.ofNullable(biTarget);
    }

    private BITarget getBITargetByProjection(TargetParser targetParser, Projection projection) {
        // Only basic targets expose a projection; formula, table-calculation and metric targets
        // return null and are never matched.
        BITargetVisitor<Projection> biTargetVisitor = new BITargetVisitor<Projection>() {
            @Override
            public Projection visit(BIBasicTarget target) {
                return target.getProjection();
            }

            @Override
            public Projection visit(BIFormulaTarget target) {
                return null;
            }

            @Override
            public Projection visit(BITableCalSingleTarget target) {
                return null;
            }

            @Override
            public Projection visit(BITableCalMultiTarget target) {
                return null;
            }

            @Override
            public Projection visit(BIMetricTarget target) {
                return null;
            }
        };
        List<BITarget> all = targetParser.getTargets();
        for (BITarget biTarget : all) {
            Projection accept = biTarget.accept(biTargetVisitor);
            if (accept != null) {
                // Unwraps the target's projection to its row-level part: aggregate and
                // disaggregate basic functions and case-when give their inner projection, field
                // and constant projections return themselves, and formula projections give null so
                // they cannot match. Example: an AggregateBasicFunctionProjection over the
                // FieldProjection of field X unwraps to that FieldProjection, which is then
                // compared with the filter's field projection.
                DisaggregateProjection disaggregateProjection = accept.accept(new ProjectionVisitor<DisaggregateProjection>() {
                    @Override
                    public DisaggregateProjection visit(AggregateBasicFunctionProjection projection) {
                        return projection.getProjection();
                    }

                    @Override
                    public DisaggregateProjection visit(AggregateFormulaProjection projection) {
                        return null;
                    }

                    @Override
                    public DisaggregateProjection visit(DisaggregateBasicFunctionProjection projection) {
                        return projection.getProjection();
                    }

                    @Override
                    public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
                        return null;
                    }

                    @Override
                    public DisaggregateProjection visit(FieldProjection projection) {
                        return projection;
                    }

                    @Override
                    public DisaggregateProjection visit(ConstantProjection projection) {
                        return projection;
                    }

                    @Override
                    public DisaggregateProjection visit(CaseWhenProjection projection) {
                        return projection.getProjection();
                    }
                });
                // Comparison uses equals on the unwrapped projection, so the result depends on how
                // projections define equality; the first matching target wins even if later ones
                // also match.
                if (disaggregateProjection != null && disaggregateProjection.equals(projection)) {
                    return biTarget;
                }
            }
        }
        // No basic target is built on this field, which the caller sees as an empty Optional.
        return null;
    }
}
