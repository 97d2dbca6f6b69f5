/*
 * Adds formula columns to a data model and then filters rows on conditions that reference
 * formulas, which the database query could not apply. operate scans the criteria's projections,
 * recording for each whether it is a formula and its position within its group, and collects the
 * top-level conditions that involve formulas. It then wraps the input in a CalculateDataModel
 * built from those arrays and from one CalculateInfo per formula. If any formula conditions exist,
 * it keeps only the matching rows through a row-offset model. The static
 * getNoCalculateBaseCriteria drops formula projections and conditions to leave the part a query
 * can run directly.
 */
package com.solberix.common.impl.datasource.export;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.operation.DataModelOperation;
import com.solberix.base.list.IntList;
import com.solberix.common.api.datasource.export.DisAggCalculateProjectionChecker;
import com.solberix.common.impl.datasource.export.calculate.CalculateDataModel;
import com.solberix.common.impl.datasource.export.calculate.CalculateInfo;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.datamodel.RowOffsetDataModel;
import com.solberix.impl.procedure.filter.FilterFactory;
import com.solberix.utils.BaseCriteriaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对于projection挨个进行处理，含有计算字段的，用计算字段替换，不含的不变
 * 对于condition，含有计算字段的在之前生成一条SQL的时候是过滤不掉的，因此若是只查非计算字段，要查所有非计算字段，进行计算后再进行计算filter
 */
public class Calculate4ResultSetOperation implements DataModelOperation {
    private static final int NONE_CALCULATE_TARGET = 0;
    private static final int CALCULATE_TARGET = 1;

    /**
     * Top-level conditions that involve a formula. They are applied only after the formula values
     * exist.
     */
    private ArrayList<Condition> calculateConditions;
    private ArrayList<DisaggregateFormulaProjection> calculateProjections;
    /**
     * Parallel to the projection list: CALCULATE_TARGET for a formula projection,
     * NONE_CALCULATE_TARGET otherwise.
     */
    private int[] calculateFlag;



    /**
     * Position of each projection within its own group. For projections [A, F1, B, F2], where F
     * marks a formula, the flags are [0,1,0,1] and the indexes are [0,0,1,1].
     */
    private int[] columnIndex;
    private DisAggCalculateProjectionChecker checker = new DisAggCalculateProjectionChecker();

    /**
     * Projections are split by a plain instanceof test, while conditions are split with the
     * checker that inspects each condition's projections.
     */
    public static BaseCriteria getNoCalculateBaseCriteria(BaseCriteria baseCriteria) {
        //初步获取可以放到数据库查的结构
        List<Projection> noneCalculateProjections = getNoneCalculateProjections(baseCriteria.getProjections());
        List<Condition> noneCalculateConditions = getNoneCalculateConditions(baseCriteria.getConditions());
        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(noneCalculateProjections)
                .setConditions(noneCalculateConditions).build();
    }

    private static List<Condition> getNoneCalculateConditions(List<Condition> conditions) {
        List<Condition> noneCalculateConditions = new ArrayList<Condition>();
        // A null or empty input gives a new empty list, so callers never receive null.
        if (null == conditions || conditions.size() == 0) {
            return noneCalculateConditions;
        }
        for (Condition c : conditions) {
            if (!isCalculateCondition(c)) {
                noneCalculateConditions.add(c);
            }
        }
        return noneCalculateConditions;
    }

    private static List<Projection> getNoneCalculateProjections(List<Projection> projections) {
        List<Projection> noneCalculateProjections = new ArrayList<Projection>();
        if (null == projections || projections.size() == 0) {
            return noneCalculateProjections;
        }
        for (Projection projection : projections) {
            if (!isCalculateProjection(projection)) {
                noneCalculateProjections.add(projection);
            }
        }
        return noneCalculateProjections;
    }

    private static boolean isCalculateProjection(Projection projection) {
        return projection instanceof DisaggregateFormulaProjection;
    }

    /**
     * A combined condition counts as a formula condition if any child does, checked recursively. A
     * single condition is judged by passing its projection to the checker.
     */
    private static boolean isCalculateCondition(Condition condition) {
        final DisAggCalculateProjectionChecker checker = new DisAggCalculateProjectionChecker();
        return condition.accept(new ConditionVisitor<Boolean>() {

            @Override
            public Boolean visit(CombinedCondition condition) {
                for (Condition c : condition.getConditions()) {
                    // Stops at the first child that involves a formula.
                    boolean is = c.accept(this);
                    if (is) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                return (Boolean) condition.accept((SingleConditionVisitor) condition1 -> checker.isCalculateProjection(condition1.getProjection()));
            }
        });
    }

    @Override
    public DataModel operate(BaseCriteria baseCriteria, DataModel dataModel) {
        //先初始化计算信息
        initCalculateInfoFromCriteria(baseCriteria);
        //再进行计算，生成计算后的数据
        //先生成一个封装了计算字段的DataModel
        CalculateDataModel calculateDataModel = getCalculateDataModel(dataModel, baseCriteria);
        //将计算后的数据进行过滤，并封装成一个新的DataModel
        return handleFilter(baseCriteria, calculateDataModel);
    }

    /**
     * Fails if the projection list is null, because its size is read directly.
     */
    private void initCalculateInfoFromCriteria(BaseCriteria baseCriteria) {
        List<Projection> projections = baseCriteria.getProjections();

        int size = projections.size();
        // Every call rebuilds all four fields, so state from an earlier operate call is discarded.
        init(size);

        int calStart = 0;
        int nonCalStart = 0;
        for (int i = 0; i < size; i++) {
            Projection projection = projections.get(i);
            if (projection instanceof DisaggregateFormulaProjection) {
                calculateProjections.add((DisaggregateFormulaProjection) projection);
                calculateFlag[i] = CALCULATE_TARGET;
                // Formula projections are numbered in list order, which matches their order in
                // calculateProjections and in the CalculateInfo array built later.
                columnIndex[i] = calStart++;
            } else {
                calculateFlag[i] = NONE_CALCULATE_TARGET;
                columnIndex[i] = nonCalStart++;
            }
        }
        List<Condition> conditions = baseCriteria.getConditions();
        if (conditions != null && conditions.size() > 0) {
            for (Condition c : conditions) {
                // Only top-level conditions are tested, so a combined condition with one formula
                // child moves here as a whole and is filtered after calculation.
                if (isCalculateCondition(c)) {
                    calculateConditions.add(c);
                }
            }
        }
    }

    private void init(int length) {
        calculateFlag = new int[length];
        columnIndex = new int[length];
        calculateProjections = new ArrayList<>();
        calculateConditions = new ArrayList<>();
    }

    private CalculateDataModel getCalculateDataModel(DataModel dataModel, BaseCriteria criteria) {
        CalculateInfo[] infoArray = getCalculateInfoArray(calculateProjections, criteria);
        DataModel delegate = dataModel;
        CalculateInfo[] calculateInfos = infoArray;
        int[] columnIndexes = columnIndex;
        int[] flags = calculateFlag;
        // The arrays are handed over as they are, not copied, so they must stay untouched while
        // the returned model is in use.
        return new CalculateDataModel(delegate, calculateInfos, columnIndexes, flags);
    }

    private CalculateInfo[] getCalculateInfoArray(List<DisaggregateFormulaProjection> calList, BaseCriteria criteria) {
        // Slot i holds the info for the i-th formula projection, which is the slot that
        // columnIndex points to for that projection.
        CalculateInfo[] infoArray = new CalculateInfo[calList.size()];
        for (int i = 0; i < calList.size(); i++) {
            infoArray[i] = getCalculateInfo(calList.get(i), criteria);
        }
        return infoArray;
    }

    /**
     * Sorts each formula parameter into one of three maps. A constant stores its value, a nested
     * formula becomes its own CalculateInfo through recursion, and any other projection stores its
     * column index in the criteria.
     */
    private CalculateInfo getCalculateInfo(DisaggregateFormulaProjection calculateProjection, BaseCriteria criteria) {
        Map<String, Integer> params = new HashMap<>();
        Map<String, Object> constantPara = new HashMap<>();
        Map<String, CalculateInfo> calParas = new HashMap<>();
        for (String key : calculateProjection.getParas().keySet()) {
            DisaggregateProjection projection=calculateProjection.getParas().get(key);
            if (isConstant(projection)) {
                constantPara.put(key, ((ConstantProjection)projection).getValue());
            }else if(checker.isCalculateProjection(projection)){
                // The recursion goes as deep as the formulas are nested inside one another.
                calParas.put(key,getCalculateInfo(checker.getCalculateProjection(projection),criteria));
            }else {
                // The index is looked up against the full criteria, so it refers to a column of
                // the combined projection list.
                int index = BaseCriteriaUtils.index(projection, criteria);
                params.put(key, index);
            }
        }

        return new CalculateInfo(calculateProjection.getFormula(), calculateProjection.getType(), params, constantPara,calParas);
    }

    private boolean isConstant(Projection projection) {
        return projection instanceof ConstantProjection;
    }

    private DataModel handleFilter(BaseCriteria criteria, CalculateDataModel calculateDataModel) {
        IntList filterIndex;
        // With no formula conditions, the calculated model is returned unfiltered.
        if (null == calculateConditions || calculateConditions.isEmpty()) {
            return calculateDataModel;
        } else {
            filterIndex = getFilterIndex(criteria, calculateDataModel);
            // The filter yields the positions of the matching rows, and the row-offset model
            // exposes only those rows, in that order.
            return RowOffsetDataModel.create(calculateDataModel, filterIndex.toArray());
        }
    }

    private IntList getFilterIndex(BaseCriteria criteria, CalculateDataModel calculateDataModel) {
        // Keeps the rest of the criteria but replaces its conditions with the formula ones, so the
        // filter tests only those against the calculated values.
        BaseCriteria onlyCalculateConditionsCriteria = new BaseCriteriaBuilder(criteria)
                .setConditions(calculateConditions)
                .build();
        return FilterFactory.getFilterIndexOfDataModel(FilterFactory.parseConditionsOfCriteria(onlyCalculateConditionsCriteria), calculateDataModel);
    }
}
