/*
 * Rebuilds a projection tree into a new tree with renamed fields and formatted aliases. Each visit
 * formats its child projections first and then constructs a fresh projection of the same kind.
 * Field names are looked up in nameMap, every alias passes through howToFormatField, and tables
 * inside aggregate conditions pass through howToFormatTable. The inner WindowVisitor rebuilds
 * window functions and calls back into this visitor for the projections they wrap. The two
 * functions and the map are fixed at construction and shared by every nested call.
 */
package com.solberix.selector.optimize.utils;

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

    /**
     * Used only by ConditionFormatVisitor when rebuilding a condition attached to an aggregate
     * projection.
     */
    private Function<Table, Table> howToFormatTable;

    /**
     * Applied to the alias of every rebuilt projection, never to field names themselves.
     */
    private Function<String, String> howToFormatField;

    /**
     * Old field name to new; a name missing from the map, or mapped to null or empty, stays as it
     * is.
     */
    private Map<String, String> nameMap;

    public ProjectionFormatVisitor(Function<Table, Table> howToFormatTable, Function<String, String> howToFormatField, Map<String, String> nameMap) {
        this.howToFormatTable = howToFormatTable;
        this.howToFormatField = howToFormatField;
        this.nameMap = nameMap;
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // The inner projection is formatted first and cast back to DisaggregateProjection, so the
        // recursive result must remain a disaggregate kind or the cast throws ClassCastException.
        DisaggregateProjection innerProjection = (DisaggregateProjection) projection.getProjection().accept(this);
        Condition condition = projection.getCondition();
        // A condition on the aggregate is optional; when present, its projections are formatted
        // through this visitor and its tables through howToFormatTable.
        if (condition != null) {
            condition = condition.accept(new ConditionFormatVisitor(target -> target.accept(this), howToFormatTable));
        }
        // Function, type and parameter map carry over unchanged; only the inner projection,
        // condition and alias are new.
        return new AggregateBasicFunctionProjection(projection.getFunction(), innerProjection, projection.getType(), howToFormatField.apply(projection.getAlias()), condition, projection.getParaMap());
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        Map<String, AggregateProjection> paras = new HashMap<>();
        // Keys are kept and values formatted then cast to AggregateProjection; the formula text
        // itself is reused untouched.
        projection.getParas().forEach((key, value) -> {
            AggregateProjection projection1 = paras.put(key, (AggregateProjection) value.accept(this));
        });
        return BaseProjections.aggFormula(projection.getFormula(), paras, howToFormatField.apply(projection.getAlias()), projection.getType());
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        DisaggregateProjection innerProjection = (DisaggregateProjection) projection.getProjection().accept(this);
        return new DisaggregateBasicFunctionProjection(projection.getFunction(), innerProjection, projection.getType(), howToFormatField.apply(projection.getAlias()));
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        // Same rebuild as the aggregate formula: keys kept, each value formatted and cast to
        // DisaggregateProjection, formula text unchanged.
        Map<String, DisaggregateProjection> paras = new HashMap<>();
        projection.getParas().forEach((key, value) -> {
            DisaggregateProjection projection1 = paras.put(key, (DisaggregateProjection) value.accept(this));
        });
        return BaseProjections.calculate(projection.getFormula(), paras, howToFormatField.apply(projection.getAlias()), projection.getType());

    }

    @Override
    public Projection visit(FieldProjection projection) {
        String newName = nameMap.get(projection.getFieldName());
        // With nameMap {amount: t1_amount}, field amount becomes t1_amount while price, absent
        // from the map, stays price; the type is kept in both cases.
        newName = StringUtils.isEmpty(newName) ? projection.getFieldName() : newName;
        return BaseProjections.field(newName, projection.getType(), howToFormatField.apply(projection.getAlias()));
    }


    @Override
    public Projection visit(ConstantProjection projection) {
        // A constant has no name to map; only its alias is formatted.
        return BaseProjections.constant(projection.getValue(), projection.getType(), howToFormatField.apply(projection.getAlias()));
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        DisaggregateProjection innerProjection = (DisaggregateProjection) projection.getProjection().accept(this);
        // The case-when branches from getCaseWhen are passed on without formatting; only the
        // tested projection and the alias are rebuilt.
        return BaseProjections.caseWhen(innerProjection, projection.getCaseWhen(), howToFormatField.apply(projection.getAlias()));
    }

    @Override
    public Projection visit(WindowProjection projection) {
        // The callback handed to WindowVisitor re-enters this visitor for any projection the
        // window function wraps.
        WindowFunction windowFunction = projection.getFunction().accept(new WindowVisitor(target -> target.accept(this)));
        // Partition expressions are formatted one by one and each is cast back to
        // DisaggregateProjection.
        List<DisaggregateProjection> partitionBy = projection.getPartitionBy().stream().map(disaggregateProjection -> (DisaggregateProjection) disaggregateProjection.accept(this)).collect(Collectors.toList());
        List<Order> orderBy = projection.getOrderBy();
        // Order entries get formatted projections and keep their direction; a list with no entries
        // is passed on as it was.
        if (CollectionUtils.isNotEmpty(orderBy)) {
            orderBy = orderBy.stream().map(order -> {
                Projection projection1 = order.getProjection().accept(this);
                return new OrderImpl(projection1, order.getType());
            }).collect(Collectors.toList());

        }
        // The window frame is reused unchanged.
        return BaseExtendProjections.window(windowFunction, partitionBy, orderBy, projection.getFrame(), projection.getType(), howToFormatField.apply(projection.getAlias()));

    }

    @Override
    public Projection visit(DateFunctionProjection projection) {
        // The date function's argument is formatted as a general Projection, with no cast.
        Projection innerProjection = projection.getProjection().accept(this);
        return new DateFunctionProjection(projection.getFunction(), innerProjection, projection.getType(), howToFormatField.apply(projection.getAlias()));
    }

    /**
     * Rebuilds window functions: argument-bearing ones get a formatted argument, and the four rank
     * kinds are returned as they are. howToFormat is the outer visitor's accept.
     */
    class WindowVisitor implements WindowFunctionVisitor<WindowFunction>, FetchValueFunctionVisitor<WindowFunction>, RankFunctionVisitor<WindowFunction> {

        private Function<Projection, Projection> howToFormat;

        public WindowVisitor(Function<Projection, Projection> howToFormat) {
            this.howToFormat = howToFormat;
        }

        @Override
        public WindowFunction visit(AggregateBasicFunction function) {
            // The aggregate function itself is kept; only its argument projection is formatted.
            return new AggregateBasicFunction(function.getFunction(), howToFormat.apply(function.getProjection()));
        }

        @Override
        public WindowFunction visit(RankFunction function) {
            // The cast selects the rank visitor overload, so dispatch continues to the concrete
            // rank function.
            return function.accept((RankFunctionVisitor<WindowFunction>) this);
        }

        @Override
        public WindowFunction visit(FetchValueFunction function) {
            // The cast selects the fetch-value overload, so dispatch reaches FirstValue or
            // LastValue below.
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

        /**
         * Rank, row number, dense rank and percent rank return the same instance, with nothing in
         * them formatted.
         */
        @Override
        public WindowFunction visit(Rank function) {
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
