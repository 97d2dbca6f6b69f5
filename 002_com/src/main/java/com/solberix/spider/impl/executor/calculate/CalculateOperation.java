/*
 * Turns a criteria and a data model holding its non-calculated columns into a model with formula
 * columns, then filters rows by the conditions that involve those columns. operate first scans the
 * projections to fill calculateFlag, columnIndex and calculateProjections. It then builds one
 * CalculateInfo per formula, wraps the data in CalculateDataModel, and finally applies
 * handleFilter. These fields are reset and refilled on each operate call, so an instance holds the
 * state of its latest call. Subclasses decide which projections count as formulas, how to cast
 * them, and what their result type is.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.ParaExpression;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.operation.DataModelOperation;
import com.solberix.base.list.IntList;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.procedure.filter.FilterFactory;
import com.solberix.utils.BaseCriteriaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class CalculateOperation<TYPE extends ParaExpression<P>, P extends Projection> implements DataModelOperation {

    private static final int NONE_CALCULATE_TARGET = 0;
    private static final int CALCULATE_TARGET = 1;
    /**
     * Conditions that reference a calculated projection anywhere inside them; only these are
     * filtered here.
     */
    private ArrayList<Condition> calculateConditions;
    /**
     * 需要计算的字段
     */
    private ArrayList<TYPE> calculateProjections;

    /**
     * 字段是否被计算,传指 projections是否需要计算
     */
    private int[] calculateFlag;
    /**
     * 字段对应的列index（计算字段对应计算结果的列index）
     */
    private int[] columnIndex;

    private CalculateProjectionChecker<TYPE> checker;

    @Override
    public DataModel operate(BaseCriteria criteria, DataModel data) {
        initCalculateInfoFromCriteria(criteria);
        CalculateDataModel calculateDataModel = getCalculateDataModel(data, criteria);
        return handleFilter(criteria, calculateDataModel);
    }

    private void initCalculateInfoFromCriteria(BaseCriteria criteria) {
        List<Projection> projections = criteria.getProjections();
        int size = projections.size();
        init(size);
        int calStart = 0;
        int nonCalStart = 0;
        // Calculated and plain projections are numbered separately, in order. With projections [a,
        // f1, b], columnIndex becomes [0, 0, 1], so the delegate is expected to hold the plain
        // columns in projection order.
        for (int i = 0; i < size; i++) {
            Projection temp = projections.get(i);
            // This call also sets checker, which getCalculateInfo reads directly, so this scan
            // must run before the infos are built.
            if (getCalculateProjectionChecker().isCalculateProjection(temp)) {
                TYPE projection = caseFormulaProjection(temp);
                calculateProjections.add(projection);
                calculateFlag[i] = CALCULATE_TARGET;
                columnIndex[i] = calStart++;
            } else {
                calculateFlag[i] = NONE_CALCULATE_TARGET;
                columnIndex[i] = nonCalStart++;
            }
        }
        List<Condition> conditions = criteria.getConditions();
        if (conditions != null && conditions.size() > 0) {
            for (Condition c : conditions) {
                if (CalculateUtil.isCalculateCondition(c, getCalculateProjectionChecker())) {
                    calculateConditions.add(c);
                }
            }
        }
    }

    protected abstract TYPE caseFormulaProjection(Projection projection);

    /**
     * The checker is created once on first use and kept for later calls.
     */
    protected CalculateProjectionChecker getCalculateProjectionChecker() {
        if (checker == null) {
            checker = initCalculateProjectionChecker();
        }
        return checker;
    }

    protected abstract CalculateProjectionChecker initCalculateProjectionChecker();

    private void init(int length) {
        calculateFlag = new int[length];
        columnIndex = new int[length];
        calculateProjections = new ArrayList<>();
        // Fresh lists are created on each call so that results of an earlier operate do not carry
        // into this one.
        calculateConditions = new ArrayList<>();
    }

    private CalculateDataModel getCalculateDataModel(DataModel dataModel, BaseCriteria criteria) {
        CalculateInfo[] infoArray = getCalculateInfoArray(calculateProjections, criteria);
        return CalculateDataModel.create(dataModel, infoArray, calculateFlag, columnIndex);
    }

    private CalculateInfo[] getCalculateInfoArray(List<TYPE> calList, BaseCriteria criteria) {
        CalculateInfo[] infoArray = new CalculateInfo[calList.size()];
        for (int i = 0; i < calList.size(); i++) {
            infoArray[i] = getCalculateInfo(criteria, calList.get(i));
        }
        return infoArray;
    }

    private CalculateInfo getCalculateInfo(BaseCriteria criteria, TYPE calculateProjection) {
        Map<String, Integer> params = new HashMap<>();
        Map<String, Object> constantPara = new HashMap<>();
        Map<String, CalculateInfo> calParas = new HashMap<>();
        //提取所有参数
        for (String key : calculateProjection.getParas().keySet()) {
            P projection = calculateProjection.getParas().get(key);
            // Each formula parameter becomes one of three things: a constant value, a nested
            // CalculateInfo built recursively, or a column index that BaseCriteriaUtils.index
            // finds in the criteria. CalculateDataModel later reads that index with getObject.
            if (isConstant(projection)) {
                constantPara.put(key, ((ConstantProjection) projection).getValue());
            } else if (checker.isCalculateProjection(projection)) {
                calParas.put(key, getCalculateInfo(criteria, checker.getCalculateProjection(projection)));
            } else {
                int index = BaseCriteriaUtils.index(projection, criteria);
                params.put(key, index);
            }
        }
        return new CalculateInfo(calculateProjection.getFormula(), getProjectionType(calculateProjection), params, constantPara, calParas);
    }

    protected abstract Type getProjectionType(TYPE calculateProjection);

    private boolean isConstant(P projection) {
        return projection instanceof ConstantProjection;
    }

    /**
     * 处理计算字段条件的过滤，如果有过滤条件的话。
     */
    private DataModel handleFilter(BaseCriteria criteria, CalculateDataModel calculateDataModel) {
        // Without calculated conditions, the calculated model is returned unfiltered.
        if (calculateConditions == null || calculateConditions.isEmpty()) {
            return calculateDataModel;
        }
        IntList filterIndex = getFilterIndex(criteria, calculateDataModel);
        return FilterCalculateDataModel.create(calculateDataModel, filterIndex.toArray());
    }

    /**
     * 获得过滤器下标
     */
    private IntList getFilterIndex(BaseCriteria criteria, CalculateDataModel calculateDataModel) {
        // The copied criteria keeps only the calculated conditions, so conditions on plain columns
        // are not applied here. The resulting row indices are passed to FilterCalculateDataModel.
        BaseCriteria onlyCalculateConditionsCriteria = new BaseCriteriaBuilder(criteria)
                .setConditions(calculateConditions).build();

        return FilterFactory.getFilterIndexOfDataModel(FilterFactory.parseConditionsOfCriteria(onlyCalculateConditionsCriteria), calculateDataModel);

    }
}
