/*
 * Builds a RandomFilter tree from a query's conditions by walking them with visitors. Combined
 * conditions become AND or OR combinations of their parts, and each field condition becomes the
 * matching filter class with a DataSupplier for its projection. A supplier is found by looking the
 * projection up among the query's own projections, so the filter expects a data model whose
 * columns follow that projection order. Constants and formulas that are not among them are built
 * separately, formula parameters recursively. getFilterIndexOfDataModel then applies a finished
 * filter to every row.
 */
package com.solberix.impl.procedure.filter;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.model.DataModel;
import com.solberix.base.list.IntList;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.expression.api.Expressions;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.procedure.filter.supplier.ConstantData;
import com.solberix.impl.procedure.filter.supplier.DataSupplier;
import com.solberix.impl.procedure.filter.supplier.FieldData;
import com.solberix.impl.procedure.filter.supplier.FormulaData;
import com.solberix.impl.procedure.filter.utils.FilterValueTranslateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the conditions of a query into a row filter over the query's result: a projection of a
 * condition is read from the result column of the same projection (or of the same name);
 * constants and formulas over such columns are computed per row.
 */
public class FilterFactory {

    /**
     * Private so that the class is used only through its static methods.
     */
    private FilterFactory() {
    }

    /**
     * All conditions of the query joined by AND.
     */
    public static RandomFilter parseConditionsOfCriteria(final BaseCriteria criteria) {
        List<RandomFilter> filters = new ArrayList<RandomFilter>();
        // A null list and null entries are skipped; with nothing left, the AND of no filters keeps
        // every row.
        if (criteria.getConditions() != null) {
            for (Condition condition : criteria.getConditions()) {
                if (condition != null) {
                    filters.add(parse(condition, criteria));
                }
            }
        }
        return new CombineRandomFilter(filters, false);
    }

    /**
     * The rows of the data model the filter keeps, in order.
     */
    public static IntList getFilterIndexOfDataModel(RandomFilter filter, DataModel dataModel) {
        IntList index = new IntList();
        // Rows are tested in ascending order, so the returned indices are sorted and unique.
        for (int row = 0; row < dataModel.getRowSize(); row++) {
            if (filter.match(dataModel, row)) {
                index.add(row);
            }
        }
        return index;
    }

    private static RandomFilter parse(Condition condition, final BaseCriteria criteria) {
        // A fresh visitor per call captures the criteria, so every nested supplier resolves
        // against the same projection list.
        return condition.accept(new ConditionVisitor<RandomFilter>() {
            @Override
            public RandomFilter visit(CombinedCondition combined) {
                List<RandomFilter> filters = new ArrayList<RandomFilter>();
                for (Condition each : combined.getConditions()) {
                    // Passing this visitor recurses, so combined conditions nested to any depth
                    // keep their own AND or OR.
                    filters.add(each.accept(this));
                }
                return new CombineRandomFilter(filters, combined.isOr());
            }

            @Override
            public RandomFilter visit(SingleCondition single) {
                return single.accept(new SingleConditionVisitor<RandomFilter>() {
                    @Override
                    public RandomFilter visit(FieldCondition field) {
                        // The single-condition visitor handles only field conditions, each
                        // dispatched to a new field visitor.
                        return field.accept(fieldFilter(criteria));
                    }
                });
            }
        });
    }

    private static FieldConditionVisitor<RandomFilter> fieldFilter(final BaseCriteria criteria) {
        return new FieldConditionVisitor<RandomFilter>() {
            @Override
            public RandomFilter visit(NullCondition condition) {
                // Null and not-null conditions build the same filter class, told apart only by the
                // boolean flag.
                return new NullRandomFilter(false, supplier(condition.getProjection(), criteria));
            }

            @Override
            public RandomFilter visit(NotNullCondition condition) {
                return new NullRandomFilter(true, supplier(condition.getProjection(), criteria));
            }

            @Override
            public RandomFilter visit(InCondition condition) {
                // The listed values are translated against the projection's type before
                // InRandomFilter keys them; NotInCondition differs only by the negation flag.
                return new InRandomFilter(FilterValueTranslateUtils.translate(condition.getValues(), condition.getProjection().getType()),
                        false, supplier(condition.getProjection(), criteria));
            }

            @Override
            public RandomFilter visit(NotInCondition condition) {
                return new InRandomFilter(FilterValueTranslateUtils.translate(condition.getValues(), condition.getProjection().getType()),
                        true, supplier(condition.getProjection(), criteria));
            }

            @Override
            public RandomFilter visit(CompareCondition condition) {
                // Unlike the in-list values, the compare value is passed on as given and is
                // converted only at comparison time by FilterValues.
                return new CompareRandomFilter(supplier(condition.getProjection(), criteria), condition.getValue(), condition.getComparator());
            }

            @Override
            public RandomFilter visit(CompareAvgCondition condition) {
                // The average filter keeps its own cached average, so each parse yields a new
                // cache.
                return new CompareAvgRandomFilter(condition.getComparator(), supplier(condition.getProjection(), criteria));
            }

            @Override
            public RandomFilter visit(BetweenCondition condition) {
                // One supplier serves both bounds, and both ends are inclusive, so with min 1 and
                // max 3 a value of 3 passes both and is kept.
                DataSupplier supplier = supplier(condition.getProjection(), criteria);
                List<RandomFilter> filters = new ArrayList<RandomFilter>();
                filters.add(new CompareRandomFilter(supplier, condition.getMinValue(), Comparator.GREATER_OR_EQUALS));
                filters.add(new CompareRandomFilter(supplier, condition.getMaxValue(), Comparator.LESS_OR_EQUALS));
                return new CombineRandomFilter(filters, false);
            }

            @Override
            public RandomFilter visit(NotBetweenCondition condition) {
                DataSupplier supplier = supplier(condition.getProjection(), criteria);
                List<RandomFilter> filters = new ArrayList<RandomFilter>();
                // The negation uses strict bounds joined by OR: with min 1 and max 3, a value of 1
                // is neither below 1 nor above 3 and is dropped, while 0 or 4 is kept; a null
                // passes neither.
                filters.add(new CompareRandomFilter(supplier, condition.getMinValue(), Comparator.LESS));
                filters.add(new CompareRandomFilter(supplier, condition.getMaxValue(), Comparator.GREATER));
                return new CombineRandomFilter(filters, true);
            }

            @Override
            public RandomFilter visit(TrueCondition condition) {
                return new TrueRandomFilter();
            }

            @Override
            public RandomFilter visit(FalseCondition condition) {
                return new FalseRandomFilter();
            }

            @Override
            public RandomFilter visit(TopBottomNCondition condition) {
                // The n and the top flag are passed straight to the top or bottom filter along
                // with the projection's supplier.
                return new TopBottomQuickRandomFilter(condition.getN(), condition.isTop(), supplier(condition.getProjection(), criteria));
            }
        };
    }

    private static DataSupplier supplier(Projection projection, BaseCriteria criteria) {
        // A matching result column is tried first, so a constant or formula that is also a
        // projection of the query is read from its column rather than computed.
        int column = column(projection, criteria);
        if (column >= 0) {
            return new FieldData(column, projection.getType());
        }
        if (projection instanceof ConstantProjection) {
            return new ConstantData(((ConstantProjection) projection).getValue(), projection.getType());
        }
        if (projection instanceof DisaggregateFormulaProjection) {
            DisaggregateFormulaProjection formula = (DisaggregateFormulaProjection) projection;
            Map<String, DataSupplier> paras = new HashMap<String, DataSupplier>();
            for (Map.Entry<String, DisaggregateProjection> entry : formula.getParas().entrySet()) {
                // Each parameter is resolved by the same lookup, so a parameter may itself be a
                // column, a constant or another formula.
                paras.put(entry.getKey(), supplier(entry.getValue(), criteria));
            }
            // Expressions.calculator is called once per supplier built, not once per row.
            return new FormulaData(Expressions.calculator(formula.getFormula()), paras, formula.getType());
        }
        // Any other projection missing from the result cannot be read, so building the filter
        // fails with UnsupportedEngineException.
        throw new UnsupportedEngineException("no result column for " + projection);
    }

    private static int column(Projection projection, BaseCriteria criteria) {
        // Returns the result column index of the projection, or -1 when the query has no
        // projection list or none matches.
        List<Projection> projections = criteria.getProjections();
        if (projections == null) {
            return -1;
        }
        // An equal projection wins over a name match, and indexOf gives the first equal one.
        int index = projections.indexOf(projection);
        if (index >= 0) {
            return index;
        }
        // The name fallback takes the first projection with the same non-null name; a projection
        // with a null name never matches by name.
        for (int i = 0; i < projections.size(); i++) {
            if (projections.get(i).getName() != null && projections.get(i).getName().equals(projection.getName())) {
                return i;
            }
        }
        return -1;
    }
}
