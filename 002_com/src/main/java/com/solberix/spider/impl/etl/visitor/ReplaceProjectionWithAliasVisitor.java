/*
 * Substitutes one given disaggregate projection into a projection node. Fields and constants are
 * swapped out entirely. A case-when keeps its conditions, type and alias but takes the replacement
 * as its first argument. Basic aggregate and disaggregate functions are passed to the library's
 * replace visitors along with the replacement. Formula projections throw
 * UnsupportedEngineException. The replacement is fixed in the constructor, so one instance can be
 * applied to many nodes.
 */
package com.solberix.spider.impl.etl.visitor;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.visitor.ReplaceAggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.visitor.ReplaceDisaggregateFunctionProjectionVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * @description 把需要replace的projection换成需要被替换的字段名
 */
public class ReplaceProjectionWithAliasVisitor implements ProjectionVisitor<Projection> {

    /**
     * This is the projection that is inserted in place of, or inside, each visited node.
     */
    private DisaggregateProjection replacedProjection;

    public ReplaceProjectionWithAliasVisitor(DisaggregateProjection replacedProjection) {
        this.replacedProjection = replacedProjection;
    }

    /**
     * The node accepts a replace visitor that receives both the node itself and the replacement,
     * and whatever that visitor builds is returned.
     */
    @Override
    public Projection visit(AggregateBasicFunctionProjection aggregateBasicProjection) {
        return aggregateBasicProjection.acceptAggregate(new ReplaceAggregateFunctionProjectionVisitor(aggregateBasicProjection, replacedProjection));
    }

    /**
     * Formulas are not supported by this substitution and always throw.
     */
    @Override
    public Projection visit(AggregateFormulaProjection aggregateFormulaProjection) {
        throw new UnsupportedEngineException();
    }

    /**
     * Same delegation as for aggregates, through the disaggregate visitor interface.
     */
    @Override
    public Projection visit(DisaggregateBasicFunctionProjection disaggregateBasicProjection) {
        return disaggregateBasicProjection.acceptDisaggregate(new ReplaceDisaggregateFunctionProjectionVisitor(disaggregateBasicProjection, replacedProjection));
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
        throw new UnsupportedEngineException();
    }

    /**
     * A field node is dropped and the replacement is returned in its place, together with whatever
     * alias the replacement carries.
     */
    @Override
    public Projection visit(FieldProjection fieldProjection) {
        return replacedProjection;
    }

    /**
     * Constants are replaced outright in the same way as fields.
     */
    @Override
    public Projection visit(ConstantProjection pr) {
        return replacedProjection;
    }

    /**
     * A new CaseWhenProjection is built with the replacement as its first argument. The
     * conditions, type and alias are copied from the visited node, which is left unchanged.
     */
    @Override
    public Projection visit(CaseWhenProjection caseWhenProjection) {
        return new CaseWhenProjection(replacedProjection, caseWhenProjection.getCaseWhen(), caseWhenProjection.getType(), caseWhenProjection.getAlias());

    }
}
