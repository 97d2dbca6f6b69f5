/*
 * Rewrites a projection tree for one split branch, replacing each field reference with one of its
 * replacement fields. oldNewFieldsMap maps an original field name to a list of new names, and
 * index picks the same list entry for every field. Only aggregate basic-function projections are
 * rebuilt around their rewritten inner projection, and field projections are replaced. Every other
 * projection kind comes back as the same object, so fields nested inside them keep their old
 * names.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.List;
import java.util.Map;

public class SplitTransferProjectionVisitor implements ProjectionVisitor<Projection> {
    private final Map<String, List<String>> oldNewFieldsMap;
    /**
     * Index into each replacement list, so every list reached must have more than index entries.
     */
    private final int index;

    public SplitTransferProjectionVisitor(Map<String, List<String>> oldNewFieldsMap, int index) {
        this.oldNewFieldsMap = oldNewFieldsMap;
        this.index = index;
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection aggregateProjection) {
        // The rewritten inner projection must still be a DisaggregateProjection for the cast on
        // the next line to succeed.
        Projection accept = aggregateProjection.getProjection().accept(this);
        // Function, alias, type and condition are copied unchanged; only the inner projection is
        // swapped.
        return BaseProjections.agg(aggregateProjection.getFunction(), (DisaggregateProjection) accept, aggregateProjection.getAlias(), aggregateProjection.getType(), aggregateProjection.getCondition());
    }

    @Override
    public Projection visit(AggregateFormulaProjection aggregateProjection) {
        return aggregateProjection;
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection disaggregateTableFunctionProjection) {
        return disaggregateTableFunctionProjection;
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection disaggregateTableColumnProjection) {
        return disaggregateTableColumnProjection;
    }

    @Override
    public Projection visit(FieldProjection FieldName) {
        String name = FieldName.getFieldName();
        // A field name absent from the map yields a null list, and the next line then throws
        // NullPointerException.
        List<String> strings = oldNewFieldsMap.get(name);
        String fieldName = strings.get(index);
        // Example: with map {price: [price_a, price_b]} and index 1, field price becomes price_b,
        // keeping its type and alias.
        return BaseProjections.field(fieldName, FieldName.getType(), FieldName.getAlias());
    }

    @Override
    public Projection visit(ConstantProjection constantProjection) {
        return constantProjection;
    }

    @Override
    public Projection visit(CaseWhenProjection caseWhen) {
        return caseWhen;
    }
}
