/*
 * Replaces any projection with a plain field projection that points at the projection's output
 * name, keeping its type. The output name is the alias when one is set and the projection's name
 * otherwise. Every visit method routes through buildFieldProjection, so all seven projection kinds
 * get the same treatment. The overrides return the narrower type FieldProjection, which still
 * satisfies the Projection result type of the visitor.
 */
package com.solberix.spider.impl.etl.visitor;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.StringUtils;

/**
 * @description 判断是否有alias，如果没有，根据名字新建一个字段
 */
public class ProjectionAliasFieldVisitor implements ProjectionVisitor<Projection> {

    /**
     * The return type is narrowed to FieldProjection so that direct callers get the field type
     * without a cast.
     */
    @Override
    public FieldProjection visit(CaseWhenProjection caseWhenProjection) {
        return buildFieldProjection(caseWhenProjection);
    }


    @Override
    public FieldProjection visit(AggregateBasicFunctionProjection aggregateBasicProjection) {
        return buildFieldProjection(aggregateBasicProjection);
    }

    @Override
    public FieldProjection visit(AggregateFormulaProjection aggregateFormulaProjection) {
        return buildFieldProjection(aggregateFormulaProjection);
    }

    @Override
    public FieldProjection visit(DisaggregateBasicFunctionProjection disaggregateBasicProjection) {
        return buildFieldProjection(disaggregateBasicProjection);
    }

    @Override
    public FieldProjection visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
        return buildFieldProjection(disaggregateFormulaProjection);
    }

    /**
     * Even a field projection is rebuilt. Its field name becomes its alias when one is set, so a
     * field with an alias ends up as a field named after that alias.
     */
    @Override
    public FieldProjection visit(FieldProjection fieldProjection) {
        return buildFieldProjection(fieldProjection);
    }

    /**
     * A constant is also turned into a field that points at its name or alias.
     */
    @Override
    public FieldProjection visit(ConstantProjection pr) {
        return buildFieldProjection(pr);
    }

    private FieldProjection buildFieldProjection(Projection projection) {
        // The alias wins unless StringUtils.isEmpty reports it empty, in which case getName()
        // supplies the field name. For example, alias "total" gives a field called "total", and an
        // empty alias on a projection named "amount" gives "amount".
        String alias = StringUtils.isEmpty(projection.getAlias()) ? projection.getName() : projection.getAlias();
        // Only the name and the type are carried over, so any function, formula or condition of
        // the source projection is left behind.
        return BaseProjections.field(alias, projection.getType());
    }
}
