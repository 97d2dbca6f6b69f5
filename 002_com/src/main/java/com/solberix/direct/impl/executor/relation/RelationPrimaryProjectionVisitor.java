/*
 * Answers whether every field a projection reads belongs to the relation's primary table. Function
 * and case-when projections delegate to their inner projection, and formulas require all their
 * parameter projections to pass. Fields are checked by the relation entity, and constants count as
 * true.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * 判断projection用到的字段是否都是主表的
 */
public class RelationPrimaryProjectionVisitor implements ProjectionVisitor<Boolean> {

    private RelationEntity relationEntity;

    public RelationPrimaryProjectionVisitor(RelationEntity relationEntity) {
        this.relationEntity = relationEntity;
    }

    @Override
    public Boolean visit(AggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public Boolean visit(AggregateFormulaProjection projection) {
        // allMatch over the parameter values: a formula with no parameters gives true, and
        // evaluation stops at the first non-primary parameter.
        return projection.getParas().values().stream().allMatch(subProjection -> subProjection.accept(this));
    }

    @Override
    public Boolean visit(DisaggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public Boolean visit(DisaggregateFormulaProjection projection) {
        return projection.getParas().values().stream().allMatch(subProjection -> subProjection.accept(this));
    }

    @Override
    public Boolean visit(FieldProjection projection) {
        // The answer comes from RelationEntity.isPrimaryProjection, the same test
        // RelationBaseCriteriaUtils uses.
        return relationEntity.isPrimaryProjection(projection);
    }

    @Override
    public Boolean visit(ConstantProjection projection) {
        // Constants read no table, so they never stop an enclosing projection from counting as
        // primary.
        return true;
    }

    @Override
    public Boolean visit(CaseWhenProjection projection) {
        return projection.getProjection().accept(this);
    }


}
