/*
 * Turns criterion conditions into row filters and uses them to cut a DataFrame down to its
 * matching rows. parseConditions and parseConditionByVisitor walk each condition through nested
 * visitors and build a tree of RandomFilter objects. The leaves of that tree read row values
 * through DataSupplier objects, which transferProjection2DataSupplier builds from projections
 * resolved against a Schema. getFilterIndexOfDataModel then tests every row against the combined
 * filter under a timeout monitor and collects the positions of matching rows. compactDataModel
 * either copies those rows or wraps the frame with them. Field projections become column positions
 * at parse time, so the Schema passed in should describe the frame that is later filtered.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.model.DataModel;
import com.solberix.base.list.IntList;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.exception.TimeoutException;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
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
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.datamodel.ObjectDataModel;
import com.solberix.impl.procedure.filter.CombineRandomFilter;
import com.solberix.impl.procedure.filter.CompareAvgRandomFilter;
import com.solberix.impl.procedure.filter.CompareRandomFilter;
import com.solberix.impl.procedure.filter.FalseRandomFilter;
import com.solberix.impl.procedure.filter.InRandomFilter;
import com.solberix.impl.procedure.filter.NullRandomFilter;
import com.solberix.impl.procedure.filter.RandomFilter;
import com.solberix.impl.procedure.filter.TopBottomQuickRandomFilter;
import com.solberix.impl.procedure.filter.TrueRandomFilter;
import com.solberix.impl.procedure.filter.supplier.ConstantData;
import com.solberix.impl.procedure.filter.supplier.DataSupplier;
import com.solberix.impl.procedure.filter.supplier.FieldData;
import com.solberix.impl.procedure.filter.supplier.FormulaData;
import com.solberix.impl.procedure.filter.utils.FilterValueTranslateUtils;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.FilterDataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.filter.BasicDisaggregateData;
import com.solberix.timer.TimerConstants;
import com.solberix.timer.monitor.TimerMonitor;
import com.solberix.timer.monitor.TimerMonitorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickFilterUtils {

    /**
     * Read once, when the class loads. When it is true, isSparse always returns false, so
     * compactDataModel always wraps the frame in a FilterDataFrame and never copies cells.
     */
    private static final boolean isUsedDataFrameOptimize = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_USE_FAST_ETL_LOCAL_OPTIMIZE);

    /**
     * The top-level conditions are ANDed, because the combine flag is false. For example,
     * conditions [A, B] become CombineRandomFilter([fA, fB], false). A condition that yields null
     * is dropped instead of being added as a child.
     */
    public static CombineRandomFilter parseConditions(final List<Condition> conditions, final Schema spiderSchema) {
        List<RandomFilter> filters = new ArrayList<>();
        for (Condition c : conditions) {
            RandomFilter filter = parseConditionByVisitor(c, spiderSchema);
            if (filter != null) {
                filters.add(filter);
            }
        }
        return new CombineRandomFilter(filters, false);
    }

    // Few matching rows are copied into an object model; otherwise the frame is wrapped with the row index
    private static DataModel compactDataModel(DataFrame inDataModel, IntList index) {
        if (isSparse(inDataModel, index)) {
            // Output row i holds the source row at index.get(i), so the scan order is kept. For
            // example, index [3, 7] makes objects[0] a copy of row 3 and objects[1] a copy of row
            // 7.
            Object[][] objects = new Object[index.size()][inDataModel.getColumnSize()];
            for (int i = 0; i < index.size(); i++) {
                for (int j = 0; j < inDataModel.getColumnSize(); j++) {
                    objects[i][j] = inDataModel.getObject(index.get(i), j);
                }
            }
            return new ObjectDataModel(objects);
        } else {
            // Only the array of row positions is handed over here. No cell values are read or
            // copied.
            return new FilterDataFrame(inDataModel, index.toArray());
        }
    }

    /**
     * The ratio is the number of matches divided by the total row count. For example, 50 matches
     * out of 1000 rows gives 0.05, which is sparse if the configured MEM_FILTER_MODEL_RATIO is
     * 0.1. With zero rows the double division gives NaN, the comparison is false, and the frame is
     * wrapped.
     */
    private static boolean isSparse(DataModel inDataModel, IntList index) {
        double ratio = index.size() * 1.0 / inDataModel.getRowSize();
        // The optimize flag is tested first. When it is set, the && short-circuits and the ratio
        // setting is not read. Unlike the flag, the ratio is re-read from config on every call.
        return !isUsedDataFrameOptimize && ratio < ClientConfig.INSTANCE.getDouble(ClientPropertyKey.MEM_FILTER_MODEL_RATIO);
    }

    /**
     * Rows are scanned in ascending order, so the collected index is strictly increasing and has
     * no duplicates. That is the order the compacted model presents the rows in.
     */
    public static DataModel getFilterIndexOfDataModel(CombineRandomFilter combineFilter, DataFrame dataModel) {
        IntList index = new IntList();
        // A new monitor is created on every call, using the filter check and interval constants.
        TimerMonitor timerMonitor = TimerMonitorFactory.getMonitor(TimerConstants.Check.FILTER
                , TimerConstants.Interval.FILTER, "filter");
        for (int row = 0; row < dataModel.getRowSize(); row++) {
            try {
                // The timeout is checked before each row is matched. A TimeoutException from
                // either the check or the match is rethrown with the total row count and the row
                // reached, to show how far the scan got.
                timerMonitor.checkTimeout();
                if (combineFilter.match(dataModel, row)) {
                    index.add(row);
                }
            } catch (TimeoutException e) {
                throw new TimeoutException("rowSize " + dataModel.getRowSize() + ",current row " + row + "\n" + e.getMessage(), e);
            }
        }
        timerMonitor.over();
        return compactDataModel(dataModel, index);
    }

    /**
     * Dispatches in three levels: condition kind, then single-condition kind, then field-condition
     * kind. Each field condition becomes one filter whose values come from its projection, turned
     * into a DataSupplier.
     */
    public static RandomFilter parseConditionByVisitor(final Condition condition, final Schema spiderSchema) {
        return condition.accept(new ConditionVisitor<RandomFilter>() {
            @Override
            public RandomFilter visit(CombinedCondition condition) {
                List<RandomFilter> filters = new ArrayList<RandomFilter>();
                for (Condition c : condition.getConditions()) {
                    // Here this is the outer ConditionVisitor, so children of any kind, including
                    // further combined conditions, go through the same dispatch. Nested AND/OR
                    // trees therefore map one-to-one onto nested CombineRandomFilter objects.
                    // Unlike parseConditions, null children are not skipped here.
                    filters.add(c.accept(this));
                }
                return new CombineRandomFilter(filters, condition.isOr());
            }

            @Override
            public RandomFilter visit(SingleCondition condition) {
                return condition.accept(new SingleConditionVisitor<RandomFilter>() {
                    @Override
                    public RandomFilter visit(FieldCondition condition) {
                        return condition.accept(new FieldConditionVisitor<RandomFilter>() {
                            @Override
                            public RandomFilter visit(NullCondition condition) {
                                DataSupplier dataSupplier = transferProjection2DataSupplier(condition.getProjection(), spiderSchema);
                                // Null and NotNull share NullRandomFilter. The boolean is true
                                // only for the negated form, the same pattern as In and NotIn
                                // below.
                                return new NullRandomFilter(false, dataSupplier);
                            }

                            @Override
                            public RandomFilter visit(NotNullCondition condition) {
                                DataSupplier dataSupplier = transferProjection2DataSupplier(condition.getProjection(), spiderSchema);
                                return new NullRandomFilter(true, dataSupplier);
                            }

                            @Override
                            public RandomFilter visit(InCondition condition) {
                                DataSupplier dataSupplier = transferProjection2DataSupplier(condition.getProjection(), spiderSchema);
                                // The listed values are converted by FilterValueTranslateUtils
                                // using the projection's declared type before the filter is built.
                                Object[] values = FilterValueTranslateUtils.translate(condition.getValues(), condition.getProjection().getType());
                                return new InRandomFilter(values, false, dataSupplier);
                            }

                            @Override
                            public RandomFilter visit(NotInCondition condition) {
                                DataSupplier dataSupplier = transferProjection2DataSupplier(condition.getProjection(), spiderSchema);
                                Object[] values = FilterValueTranslateUtils.translate(condition.getValues(), condition.getProjection().getType());
                                return new InRandomFilter(values, true, dataSupplier);
                            }

                            @Override
                            public RandomFilter visit(CompareCondition condition) {
                                DataSupplier dataSupplier = transferProjection2DataSupplier(condition.getProjection(), spiderSchema);
                                // The compared value is passed as given, without the type
                                // translation that the In branches apply.
                                return new CompareRandomFilter(dataSupplier, condition.getValue(), condition.getComparator());
                            }

                            @Override
                            public RandomFilter visit(CompareAvgCondition condition) {
                                DataSupplier dataSupplier = transferProjection2DataSupplier(condition.getProjection(), spiderSchema);
                                // No operand value is passed, only the comparator and the
                                // supplier.
                                return new CompareAvgRandomFilter(condition.getComparator(), dataSupplier);
                            }

                            @Override
                            public RandomFilter visit(BetweenCondition condition) {
                                DataSupplier dataSupplier = transferProjection2DataSupplier(condition.getProjection(), spiderSchema);
                                List<RandomFilter> filters = new ArrayList<RandomFilter>();
                                // Between is the AND of >= min and <= max, so both ends are
                                // inclusive. Both filters share one supplier. For example, with
                                // min 10 and max 20, the values 10 and 20 match and 9 does not.
                                filters.add(new CompareRandomFilter(dataSupplier, condition.getMinValue(), Comparator.GREATER_OR_EQUALS));
                                filters.add(new CompareRandomFilter(dataSupplier, condition.getMaxValue(), Comparator.LESS_OR_EQUALS));
                                return new CombineRandomFilter(filters, false);
                            }

                            @Override
                            public RandomFilter visit(NotBetweenCondition condition) {
                                DataSupplier dataSupplier = transferProjection2DataSupplier(condition.getProjection(), spiderSchema);
                                List<RandomFilter> filters = new ArrayList<RandomFilter>();
                                // NotBetween is the OR of < min and > max, the complement of the
                                // inclusive range above. For example, with min 10 and max 20, 9
                                // and 21 match, while 10 and 20 do not.
                                filters.add(new CompareRandomFilter(dataSupplier, condition.getMinValue(), Comparator.LESS));
                                filters.add(new CompareRandomFilter(dataSupplier, condition.getMaxValue(), Comparator.GREATER));
                                return new CombineRandomFilter(filters, true);
                            }

                            @Override
                            public RandomFilter visit(TrueCondition condition) {
                                // The constant filters need no supplier, because they read nothing
                                // from the row.
                                return new TrueRandomFilter();
                            }

                            @Override
                            public RandomFilter visit(FalseCondition condition) {
                                return new FalseRandomFilter();
                            }

                            @Override
                            public RandomFilter visit(TopBottomNCondition condition) {
                                DataSupplier dataSupplier = transferProjection2DataSupplier(condition.getProjection(), spiderSchema);
                                // N and the top-or-bottom choice are passed through together with
                                // the supplier for the ranked values.
                                return new TopBottomQuickRandomFilter(condition.getN(), condition.isTop(), dataSupplier);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Converts a projection tree into a matching tree of DataSuppliers by recursing into
     * sub-projections. Aggregate and case-when projections throw DSUnsupportedException carrying
     * the projection's text. A condition over them therefore fails while the filter is being
     * built, before any row is matched.
     */
    private static DataSupplier transferProjection2DataSupplier(Projection projection, final Schema spiderSchema) {
        return projection.accept(new ProjectionVisitor<DataSupplier>() {
            @Override
            public DataSupplier visit(AggregateBasicFunctionProjection aggregateBasicFunctionProjection) {
                throw new DSUnsupportedException(aggregateBasicFunctionProjection.toString());
            }

            @Override
            public DataSupplier visit(AggregateFormulaProjection aggregateFormulaProjection) {
                throw new DSUnsupportedException(aggregateFormulaProjection.toString());
            }

            @Override
            public DataSupplier visit(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
                // The inner projection is converted first. Its supplier is then wrapped with the
                // cast from FieldsUtils and the function's result type.
                DataSupplier dataSupplier = transferProjection2DataSupplier(disaggregateBasicFunctionProjection.getProjection(), spiderSchema);
                return new BasicDisaggregateData(dataSupplier, FieldsUtils.getFunctionCast(disaggregateBasicFunctionProjection), disaggregateBasicFunctionProjection.getType());
            }

            @Override
            public DataSupplier visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
                // The formula is turned into a calculator once, at parse time. Each parameter name
                // is then mapped to a supplier built recursively from its projection. For example,
                // parameters {a: field x, b: constant 2} map a to FieldData for x's column and b
                // to ConstantData(2).
                ExpressionCalculator calculator = Expressions.calculator(disaggregateFormulaProjection.getFormula());
                Map<String, DataSupplier> map = new HashMap<>(4);
                disaggregateFormulaProjection.getParas().forEach((key, value) -> {
                    DataSupplier dataSupplier = transferProjection2DataSupplier(value, spiderSchema);
                    map.put(key, dataSupplier);
                });
                return new FormulaData(calculator, map, disaggregateFormulaProjection.getType());
            }

            @Override
            public DataSupplier visit(FieldProjection fieldProjection) {
                // The field name is resolved to a column position once, here. Row matching later
                // reads that position directly instead of looking up the name.
                int index = spiderSchema.index(fieldProjection.getName());
                return new FieldData(index, fieldProjection.getType());
            }

            @Override
            public DataSupplier visit(ConstantProjection constantProjection) {
                // The constant's value and type are carried over unchanged, so it supplies the
                // same value for every row.
                return new ConstantData(constantProjection.getValue(), constantProjection.getType());
            }

            @Override
            public DataSupplier visit(CaseWhenProjection projection) {
                throw new DSUnsupportedException(projection.toString());
            }
        });
    }
}
