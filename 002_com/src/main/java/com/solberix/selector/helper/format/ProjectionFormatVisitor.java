/*
 * Rebuilds a criterion-API projection tree for another naming context. Field names are looked up
 * in a name map with a fallback map, every alias goes through a field-formatting function, and
 * tables inside aggregate filter conditions go through a table-formatting function. Each visit
 * formats its children with this same visitor and returns a new projection of the same kind, which
 * lets callers cast child results back to DisaggregateProjection or AggregateProjection. Aggregate
 * filter conditions go to a new ConditionFormatVisitor that points back to this instance, and the
 * inner WindowVisitor rewrites window function arguments the same way.
 */
package com.solberix.selector.helper.format;

import com.solberix.api.criterion.BaseExtendProjections;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.order.OrderImpl;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;
import com.solberix.impl.criterion.projection.window.function.WindowFunction;
import com.solberix.impl.criterion.projection.window.function.WindowFunctionVisitor;
import com.solberix.impl.criterion.projection.window.function.aggregate.AggregateBasicFunction;
import com.solberix.impl.criterion.projection.window.function.fetch.FetchValueFunction;
import com.solberix.impl.criterion.projection.window.function.fetch.FetchValueFunctionVisitor;
import com.solberix.impl.criterion.projection.window.function.fetch.FirstValue;
import com.solberix.impl.criterion.projection.window.function.fetch.LastValue;
import com.solberix.impl.criterion.projection.window.function.rank.DenseRank;
import com.solberix.impl.criterion.projection.window.function.rank.PercentRank;
import com.solberix.impl.criterion.projection.window.function.rank.Rank;
import com.solberix.impl.criterion.projection.window.function.rank.RankFunction;
import com.solberix.impl.criterion.projection.window.function.rank.RankFunctionVisitor;
import com.solberix.impl.criterion.projection.window.function.rank.RowNumber;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jooq.tools.StringUtils;

public class ProjectionFormatVisitor implements ExtendProjectionVisitor<Projection> {
    private Function<Table, Table> howToFormatTable;
    private Function<String, String> howToFormatField;
    private Map<String, String> nameMap;
    /**
     * Fallback names, consulted only when nameMap has no non-empty entry; this map stays empty
     * until setOtherNameMap replaces it.
     */
    private Map<String, String> otherNameMap = new HashMap<>();

    public ProjectionFormatVisitor(Function<Table, Table> howToFormatTable, Function<String, String> howToFormatField, Map<String, String> nameMap) {
        this.howToFormatTable = howToFormatTable;
        this.howToFormatField = howToFormatField;
        this.nameMap = nameMap;
    }


    /**
     * Replaces the fallback map outright rather than merging into it; visits made after the call
     * see only the new map.
     */
    public void setOtherNameMap(Map<String, String> otherNameMap) {
        this.otherNameMap = otherNameMap;
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // The cast relies on formatting keeping a projection's kind. Function, type and parameter
        // map are copied, and only the inner projection, alias and filter condition change.
        DisaggregateProjection inner = (DisaggregateProjection) projection.getProjection().accept(this);
        Condition condition = projection.getCondition();
        // An aggregate without a filter condition keeps null rather than gaining a formatted one.
        if (condition != null) {
            condition = condition.accept(new ConditionFormatVisitor(this, howToFormatTable));
        }
        return new AggregateBasicFunctionProjection(projection.getFunction(), inner, projection.getType(), howToFormatField.apply(projection.getAlias()), condition, projection.getParaMap());
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        Map<String, AggregateProjection> paras = new HashMap<>();
        // Each parameter is formatted under its original key, so the formula text still refers to
        // the same parameter names.
        projection.getParas().forEach((key, value) -> {
            paras.put(key, (AggregateProjection) value.accept(this));
        });
        return BaseProjections.aggFormula(projection.getFormula(), paras, howToFormatField.apply(projection.getAlias()), projection.getType());
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        DisaggregateProjection inner = (DisaggregateProjection) projection.getProjection().accept(this);
        return new DisaggregateBasicFunctionProjection(projection.getFunction(), inner, projection.getType(), howToFormatField.apply(projection.getAlias()));
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        Map<String, DisaggregateProjection> paras = new HashMap<>();
        projection.getParas().forEach((key, value) -> {
            paras.put(key, (DisaggregateProjection) value.accept(this));
        });
        return BaseProjections.calculate(projection.getFormula(), paras, howToFormatField.apply(projection.getAlias()), projection.getType());
    }

    @Override
    public Projection visit(FieldProjection projection) {
        String newName = nameMap.get(projection.getFieldName());
        // nameMap is checked first, and a missing or empty entry falls back to otherNameMap.
        // Example: with nameMap {a=t1_a} and otherNameMap {b=t2_b}, field a becomes t1_a and field
        // b becomes t2_b.
        newName = StringUtils.isEmpty(newName) ? otherNameMap.get(projection.getFieldName()) : newName;
        return BaseProjections.field(newName, projection.getType(), howToFormatField.apply(projection.getAlias()));
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        return BaseProjections.constant(projection.getValue(), projection.getType(), howToFormatField.apply(projection.getAlias()));
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        DisaggregateProjection inner = (DisaggregateProjection) projection.getProjection().accept(this);
        return BaseProjections.caseWhen(inner, projection.getCaseWhen(), howToFormatField.apply(projection.getAlias()));
    }

    @Override
    public Projection visit(WindowProjection projection) {
        // The window function's argument projections are rewritten through WindowVisitor with this
        // visitor as the formatter, and then each partition projection is rewritten in order.
        WindowFunction function = projection.getFunction().accept(new WindowVisitor(target -> target.accept(this)));
        List<DisaggregateProjection> partition = projection.getPartitionBy().stream().map(t -> (DisaggregateProjection) t.accept(this)).collect(Collectors.toList());
        List<Order> order = projection.getOrderBy();
        // Order entries are rebuilt with formatted projections and their original direction only
        // when the list has entries; otherwise it is passed on as received. The frame is copied
        // unchanged.
        if (CollectionUtils.isNotEmpty(order)) {
            order = order.stream().map(t -> new OrderImpl(t.getProjection().accept(this), t.getType())).collect(Collectors.toList());
        }
        return BaseExtendProjections.window(function, partition, order, projection.getFrame(), projection.getType(), howToFormatField.apply(projection.getAlias()));
    }

    @Override
    public Projection visit(DateFunctionProjection projection) {
        // The inner result stays a general Projection, so no cast to a kind is needed here.
        Projection inner = projection.getProjection().accept(this);
        return new DateFunctionProjection(projection.getFunction(), inner, projection.getType(), howToFormatField.apply(projection.getAlias()));
    }

    /**
     * Rebuilds window functions with their argument projections formatted by the given function,
     * and holds no other state.
     */
    class WindowVisitor implements WindowFunctionVisitor<WindowFunction>, FetchValueFunctionVisitor<WindowFunction>, RankFunctionVisitor<WindowFunction> {
        private Function<Projection, Projection> howToFormat;

        public WindowVisitor(Function<Projection, Projection> howToFormat) {
            this.howToFormat = howToFormat;
        }

        @Override
        public WindowFunction visit(AggregateBasicFunction function) {
            // Keeps the aggregate function and replaces only its argument projection.
            return new AggregateBasicFunction(function.getFunction(), howToFormat.apply(function.getProjection()));
        }

        @Override
        public WindowFunction visit(RankFunction function) {
            // Re-dispatches to the rank overloads through the RankFunctionVisitor view;
            // fetch-value functions are sent on the same way below.
            return function.accept((RankFunctionVisitor<WindowFunction>) this);
        }

        @Override
        public WindowFunction visit(FetchValueFunction function) {
            return function.accept((FetchValueFunctionVisitor<WindowFunction>) this);
        }

        @Override
        public WindowFunction visit(FirstValue function) {
            return new FirstValue(howToFormat.apply(function.getProjection()));
        }

        @Override
        public WindowFunction visit(LastValue function) {
            return new LastValue(howToFormat.apply(function.getProjection()));
        }

        @Override
        public WindowFunction visit(Rank function) {
            // No projection is read from Rank, RowNumber, DenseRank or PercentRank, so each of
            // them is returned as the same instance rather than as a copy.
            return function;
        }

        @Override
        public WindowFunction visit(RowNumber function) {
            return function;
        }

        @Override
        public WindowFunction visit(DenseRank function) {
            return function;
        }

        @Override
        public WindowFunction visit(PercentRank function) {
            return function;
        }
    }
}
