/*
 * Visitor that rebuilds the visited node as a new projection of the same kind, carrying over every
 * part the getters return and taking the alias from the subclass. Nested projections, parameter
 * maps, conditions and window parts are handed to the new object as returned; they are not
 * visited, so their aliases stay as they were. The subclass's alias method is called once per
 * visit with the original projection, so it can base the new alias on the old name or alias.
 */
package com.solberix.impl.criterion.projection;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

/**
 * Makes a copy of the visited projection (top level only) with the alias the subclass gives it.
 */
public abstract class ProjectionAliasRebuilder implements ExtendProjectionVisitor<Projection> {

    protected abstract String alias(Projection projection);

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // Function, inner projection, type, condition and parameter map all pass through; only the
        // alias is replaced.
        return new AggregateBasicFunctionProjection(projection.getFunction(), projection.getProjection(), projection.getType(),
                alias(projection), projection.getCondition(), projection.getParaMap());
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        return new AggregateFormulaProjection(projection.getFormula(), projection.getParas(), projection.getType(), alias(projection));
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        return new DisaggregateBasicFunctionProjection(projection.getFunction(), projection.getProjection(), projection.getType(),
                alias(projection));
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        return new DisaggregateFormulaProjection(projection.getFormula(), projection.getParas(), projection.getType(), alias(projection));
    }

    @Override
    public Projection visit(FieldProjection projection) {
        // The field name stays, so the rebuilt projection still reads the same field under the new
        // alias.
        return new FieldProjection(projection.getFieldName(), projection.getType(), alias(projection));
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        // Value and type stay; because a constant's name falls back to its value only when it has
        // no alias, giving it an alias changes its name too.
        return new ConstantProjection(projection.getValue(), projection.getType(), alias(projection));
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        return new CaseWhenProjection(projection.getProjection(), projection.getCaseWhen(), projection.getType(), alias(projection));
    }

    @Override
    public Projection visit(WindowProjection projection) {
        return new WindowProjection(projection.getFunction(), projection.getPartitionBy(), projection.getOrderBy(),
                projection.getFrame(), projection.getType(), alias(projection));
    }

    @Override
    public Projection visit(DateFunctionProjection projection) {
        return new DateFunctionProjection(projection.getFunction(), projection.getProjection(), projection.getType(), alias(projection));
    }
}
