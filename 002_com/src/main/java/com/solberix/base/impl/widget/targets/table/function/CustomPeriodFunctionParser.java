/*
 * Turns a custom-period comparison function into a list of targets: clones of the gist target
 * restricted to a select or compare period, plus one aggregate formula target that reads those
 * clones by id. parse picks a builder from the operator; the rate and difference cases share
 * parseGrowthTarget, which builds two filtered clones and wraps their aggregates in the given
 * custom function, while the value case builds only the compare clone. The formula target takes
 * its id and display settings from the calculate target, so it takes that target's place in the
 * result. Both fields are set by the constructor and read by every builder.
 */
package com.solberix.base.impl.widget.targets.table.function;

import com.solberix.base.api.widget.builder.FormulaTargetBuilder;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.table.function.CUSTOM_PERIOD_D_VALUE;
import com.solberix.base.api.widget.targets.table.function.CUSTOM_PERIOD_RATE;
import com.solberix.base.api.widget.targets.table.function.CustomDateFunctionSetting;
import com.solberix.base.api.widget.targets.table.function.CustomPeriodFunction;
import com.solberix.base.api.widget.targets.table.function.DateCompareFunction;
import com.solberix.base.api.widget.targets.table.function.FilterDateFunctionSetting;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;
import com.fr.function.AVG_AGG;
import com.fr.function.COUNTD_AGG;
import com.fr.function.COUNT_AGG;
import com.fr.function.MAX_AGG;
import com.fr.function.MEDIAN_AGG;
import com.fr.function.MIN_AGG;
import com.fr.function.STDEV_AGG;
import com.fr.function.SUM_AGG;
import com.fr.function.VAR_AGG;
import com.fr.script.AbstractFunction;

import java.util.ArrayList;
import java.util.List;

public class CustomPeriodFunctionParser {
    /**
     * Measure that is cloned into the period-filtered helper targets and whose summary type picks
     * the aggregate function used in formulas.
     */
    private Target gistTarget;
    /**
     * Calculate target whose id, sort, used flag, filters, metric type and table id are copied
     * onto the generated formula target.
     */
    private CalculateTarget target;

    CustomPeriodFunctionParser(Target gistTarget, CalculateTarget target) {
        this.gistTarget = gistTarget;
        this.target = target;
    }

    /**
     * Any operator besides RATE, D_VALUE and VALUE yields an empty list, so nothing is added for
     * it.
     */
    public List<Target> parse(CustomPeriodFunction function) {
        DateCompareFunction.Operator operator = function.getOperator();
        switch (operator) {
            case RATE:
                return parseGrowthRate(function);
            case D_VALUE:
                return parseGrowthValue(function);
            case VALUE:
                return parseCompareValue(function);
            default:
                return new ArrayList<>();
        }
    }

    private List<Target> parseCompareValue(CustomPeriodFunction function) {
        CustomDateFunctionSetting setting = function.getSetting();
        // The list built inside the lambda for a filter-date setting is what this method returns.
        return setting.accept((FilterDateFunctionSetting filterSetting) -> {
            // For a gist id "m1" the compare clone gets id "m1Compare", and the formula is the
            // gist's aggregate function name applied to "${m1Compare}".
            String lastId = createCompateId(gistTarget.getId());
            Target last = getBaseTarget(lastId, filterSetting.getCompareFilter());
            String lastFormula = getGistTargetFunction(gistTarget.getSummaryType()) + "(" + getParaId(lastId) + ")";
            List<String> baseTargetIds = CollectionUtils.list(lastId);
            FormulaTarget formulaTarget = getFormulaTarget(baseTargetIds, lastFormula);
            // The hidden base target comes before the formula target that refers to it.
            return CollectionUtils.list(last, formulaTarget);
        });
    }

    /**
     * Wraps an id as "${id}", the form formula strings use to refer to another target.
     */
    private String getParaId(String lastId) {
        return "${" + lastId + "}";
    }

    private List<Target> parseGrowthValue(CustomPeriodFunction function) {
        return parseGrowthTarget(function, new CUSTOM_PERIOD_D_VALUE());
    }

    /**
     * For gist id "m1" this builds clones "m1Select" and "m1Compare" and the formula
     * name(agg(${m1Select}), agg(${m1Compare})), where name is the custom function's name; the
     * current period is always the first argument and the compare period the second.
     */
    private List<Target> parseGrowthTarget(CustomPeriodFunction function, AbstractFunction customFunction) {
        CustomDateFunctionSetting setting = function.getSetting();
        return setting.accept((FilterDateFunctionSetting filterSetting) -> {
            String selectId = createSelectId(gistTarget.getId());
            Target select = getBaseTarget(selectId, filterSetting.getSelectFilter());
            String compare = createCompateId(gistTarget.getId());
            Target last = getBaseTarget(compare, filterSetting.getCompareFilter());
            String currentFormula = getGistTargetFunction(gistTarget.getSummaryType()) + "(" + getParaId(selectId) + ")";
            String lastFormula = getGistTargetFunction(gistTarget.getSummaryType()) + "(" + getParaId(compare) + ")";
            // The base id list names the compare clone first, while the formula passes the select
            // aggregate first.
            List<String> baseTargetIds = CollectionUtils.list(compare, selectId);
            String formula = customFunction.getName() + "(" + currentFormula + ", " + lastFormula + ")";
            FormulaTarget formulaTarget = getFormulaTarget(baseTargetIds, formula);
            return CollectionUtils.list(select, last, formulaTarget);
        });
    }

    private List<Target> parseGrowthRate(CustomPeriodFunction function) {
        return parseGrowthTarget(function, new CUSTOM_PERIOD_RATE());
    }

    /**
     * Marked as aggregate and given the calculate target's own id, so the formula result is
     * reported under that id.
     */
    private FormulaTarget getFormulaTarget(List<String> baseTargetIds, String formula) {
        return new FormulaTargetBuilder()
                .setAggregate(true)
                .setBaseTargetIds(baseTargetIds)
                .setFormula(formula)
                .setSort(target.getSort())
                .setUsed(target.isUsed())
                .setBaseFilters(target.getBaseFilters())
                .setId(target.getId())
                .setMetricType(target.getMetricType())
                .setTableId(target.getTableId())
                .setSecond(target.isSecond())
                .setTreeFilters(target.getTreeFilters())
                .build();
    }

    /**
     * The clone keeps the gist's settings but gets a new id, is marked unused, and carries the
     * gist's base filters with the period filter appended. Its summary type is set to NONE_SUMMARY
     * so that aggregation happens only inside the formula built around it.
     */
    private Target getBaseTarget(String currentId, Filter currentFilter) {
        Target clone = gistTarget.clone();
        clone.setId(currentId);
        clone.setUsed(false);
        clone.setBaseFilters(new ListBuilder<Filter>().addAll(gistTarget.getBaseFilters()).add(currentFilter).build());
        clone.setSummaryType(WidgetSummaryType.NONE_SUMMARY);
        return clone;
    }

    /**
     * Maps a summary type to the name of the matching aggregate function; any other type,
     * NONE_SUMMARY included, throws IllegalArgumentException, so the gist must carry a real
     * summary type.
     */
    private String getGistTargetFunction(WidgetSummaryType summaryType) {
        switch (summaryType) {
            case SUM:
                return new SUM_AGG().getName();
            case AVG:
                return new AVG_AGG().getName();
            case MAX:
                return new MAX_AGG().getName();
            case MIN:
                return new MIN_AGG().getName();
            case MEDIAN:
                return new MEDIAN_AGG().getName();
            case STANDARD_DEVIATION:
                return new STDEV_AGG().getName();
            case VARIANCE:
                return new VAR_AGG().getName();
            case DISTINCT_COUNT:
                return new COUNTD_AGG().getName();
            case RECORD_COUNT:
                return new COUNT_AGG().getName();
            default:
                throw new IllegalArgumentException("incorrect summary type " + summaryType);
        }
    }

    private String createSelectId(String id) {
        return id + "Select";
    }

    private String createCompateId(String id) {
        return id + "Compare";
    }

}
