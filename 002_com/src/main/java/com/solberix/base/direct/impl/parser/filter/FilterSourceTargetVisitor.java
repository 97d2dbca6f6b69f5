/*
 * Resolves a filter source to a BITarget, wrapped in an Optional. Target sources are looked up
 * directly by id. Field sources are matched indirectly: the field's projection is built from its
 * id, then the parser's targets are scanned for a basic target whose projection, unwrapped to its
 * underlying disaggregate projection, equals that field projection, and the first such target
 * wins.
 */
package com.solberix.base.direct.impl.parser.filter;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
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
        BITarget biTargetByKey = targetParser.getBITargetByKey(source.getTargetId());
        return Optional.ofNullable(biTargetByKey);
    }

    @Override
    public Optional<BITarget> visit(FieldFilterSource source) {
        // A field with no matching target leaves the Optional empty.
        Projection projection = targetParser.getProjectionFromEntity(source.getFieldId());
        BITarget biTarget = getBITargetByProjection(targetParser, projection);
        return Optional.ofNullable(biTarget);
    }

    /**
     * Returns the first target in getTargets order whose unwrapped projection equals the given
     * one, or null; the match relies on that projection type's equals.
     */
    private BITarget getBITargetByProjection(final TargetParser targetParser, final Projection projection) {
        // Only basic targets expose a projection; formula, table-calculation and metric targets
        // give null and are skipped in the scan below.
        final BITargetVisitor<Projection> biTargetVisitor = new BITargetVisitor<Projection>() {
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
        // The target visitor holds no state, so one instance serves every target in the loop.
        final List<BITarget> all = targetParser.getTargets();
        for (BITarget biTarget : all) {
            Projection targetProjection = biTarget.accept(biTargetVisitor);
            if (targetProjection != null) {
                // Unwraps to the disaggregate level: function projections yield their inner
                // projection, field and constant projections return themselves, case-when gives
                // its inner projection, and formula projections give null, which ends the match
                // for that target.
                DisaggregateProjection disaggregateProjection = targetProjection.accept(new ProjectionVisitor<DisaggregateProjection>() {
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
                // A basic target aggregating field F unwraps to F's field projection and matches a
                // filter on F; a formula target over F never matches.
                if (disaggregateProjection != null && disaggregateProjection.equals(projection)) {
                    return biTarget;
                }
            }
        }
        return null;
    }
}
