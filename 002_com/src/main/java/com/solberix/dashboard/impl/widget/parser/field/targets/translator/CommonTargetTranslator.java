/*
 * Turns one non-calculated field target into the direct targets a query needs. The constructor
 * copies the context's bean fields and date slot map, and init then reads the count, calculation,
 * second, used and base-filter flags from the target. When the calculation type is zero, the
 * result is a single common target or count target. For a count over a formula field, the result
 * instead comes from a nested FineTargetTranslator run. Any other calculation type yields a base
 * target plus a calculate target that points at it. Base filters and tree filters with sort are
 * attached only when the target's flags ask for them.
 */
package com.solberix.dashboard.impl.widget.parser.field.targets.translator;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.AbstractTarget;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.TargetVisitor;
import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunction;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.widget.dimension.FineDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.group.DimensionTypeGroup;
import com.solberix.dashboard.api.widget.helper.TableWidgetUtils;
import com.solberix.dashboard.api.widget.helper.WidgetTypeTranslator;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.parser.field.helper.FineTargetHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.targets.FineTargetImpl;
import com.solberix.dashboard.impl.widget.utils.FormulaFieldHelper;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ListBuilder;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Translates a common (non-calculated) field target into direct targets.
 */
public class CommonTargetTranslator extends AbstractTargetTranslator {
	/**
	 * True when the helper classes the target's field id as a counter. It switches the summary
	 * path to count handling, and createCommonTarget then resolves the field from the counter
	 * dependency.
	 */
	private boolean count = false;
	private WidgetTargetCalculationType calculationType;
	/**
	 * A separate list filled from the context. It is used to look up the counter dependency field
	 * and is handed to the nested context for formula counts.
	 */
	private List<WidgetBeanField> widgetBeanFields = new ArrayList<WidgetBeanField>();
	private Map<String, SingleDateSlotValue> dateSlotValueMap;
	/**
	 * Used drives whether tree filters and sort are attached. Second is passed only to the
	 * calculate target. useBaseFilter gates addBaseFilter.
	 */
	private boolean used;
	private boolean second;
	private boolean useBaseFilter;

	public CommonTargetTranslator(FineTarget fineTarget, WidgetContext widgetContext) {
		super(fineTarget, widgetContext);
		this.widgetBeanFields.addAll(widgetContext.getWidgetBeanFields());
		this.dateSlotValueMap = widgetContext.getDateSlotValueMap();
		// init reads fineTarget, so it must run after the superclass constructor.
		init();
	}

	private void init() {
		count = WidgetFieldTranslatorHelper.isCount(TableWidgetUtils.getFieldId(fineTarget));
		calculationType = FineTargetHelper.getCalculationType(fineTarget);
		second = FineTargetHelper.getIsSecond(fineTarget);
		used = FineTargetHelper.isUsed(fineTarget);
		useBaseFilter = FineTargetHelper.isUseBaseFilter(fineTarget);
	}

	@Override
	public List<Target> parseFineTarget() {
		List<Target> directTargets = new ArrayList<Target>();
		directTargets.addAll(getDirectTargets());
		return directTargets;
	}


	/**
	 * 将相应的目标Target取出来
	 */
	private List<Target> getDirectTargets() {
		List<Target> directTargets = new ArrayList<Target>();
		// calculation type 0: plain summary without calculation
		if (calculationType.getType() == 0) {
			// The plain path uses the base translator's common id, metric type and summary type
			// unchanged.
			directTargets.addAll(getDirectTargetsBySummaryType(this.commonId, this.used, this.metricType));
		} else {
			// Any non-zero calculation type takes this path.
			directTargets.addAll(getDirectTargetsByCalculationType());
		}
		return directTargets;
	}


	/**
	 * Yields one target, or a list when a counter depends on a formula field. Non-count targets
	 * use the configured summary type, while a plain count delegates to createCommonCountTarget.
	 */
	private List<Target> getDirectTargetsBySummaryType(String id, boolean used, WidgetMetricType metricType) {
		List<Target> directTargets = new ArrayList<Target>();
		if (count) {
			if (isFormula()) {
				// The nested target stores its metric as an int, so the enum is translated first.
				directTargets.addAll(parseFormulaCountTarget(id, used, WidgetTypeTranslator.translateMetric(metricType)));

			} else {
				directTargets.add(createCommonCountTarget(id, used, metricType));
			}
		} else {
			directTargets.add(createCommonTarget(id, this.summaryType, used, metricType));
		}
		return directTargets;
	}

	/**
	 * Builds a synthetic target that keeps the id, filters, detail filters, sort and base-filter
	 * flag. It swaps in a distinct group and uses the counter dependency field as its bean field.
	 * The synthetic target is then run through a full FineTargetTranslator with a fresh context,
	 * so any extra targets that translator adds are returned too.
	 */
	private List<Target> parseFormulaCountTarget(String id, boolean used, int metricType) {
		WidgetBeanField widgetBeanField = WidgetFieldTranslatorHelper.getWidgetBeanFieldById(fineTarget.getCounterDep(), widgetBeanFields);
		FineTargetImpl fineFormulaTarget = new FineTargetImpl();
		fineFormulaTarget.setId(id);
		FineDimensionGroup group = getDistinctGroup();
		fineFormulaTarget.setGroup(group);
		fineFormulaTarget.setDetailFilters(fineTarget.getDetailFilters());
		fineFormulaTarget.setSort(fineTarget.getSort());
		fineFormulaTarget.setUseBaseFilter(fineTarget.isUseBaseFilter());
		fineFormulaTarget.setUsed(used);
		fineFormulaTarget.setFilters(fineTarget.getFilters());
		fineFormulaTarget.setMetric(metricType);
		fineFormulaTarget.setWidgetBeanField(widgetBeanField);
		WidgetContext widgetContext = createContext();
		FineTargetTranslator fineTargetTranslator = new FineTargetTranslator(new ListBuilder<FineTarget>().add(fineFormulaTarget).build(), widgetContext);
		List<Target> directTargets = fineTargetTranslator.getDirectTargets();
		// Only the target carrying the synthetic id gets this translator's base filter; other
		// targets from the nested run are left as produced.
		directTargets.stream().filter(target -> CompareUtils.isEqual(fineFormulaTarget.getId(), target.getId())).forEach(this::addBaseFilter);
		return directTargets;
	}

	/**
	 * Carries over this translator's bean field list, date slot map, table id, global flag and the
	 * outer table name, cell provider and controller map. Nothing else from the outer context is
	 * copied.
	 */
	private WidgetContext createContext() {
		return new WidgetContext().setDateSlotValueMap(this.dateSlotValueMap)
				.setTableId(this.tableId)
				.setTableName(this.widgetContext.getTableName())
				.setWidgetCellProvider(this.widgetContext.getWidgetCellProvider())
				.setWidgetBeanFields(this.widgetBeanFields)
				.setControllerWidgetMap(this.widgetContext.getControllerWidgetMap())
				.setGlobalAuto(globalAuto);
	}

	private FineDimensionGroup getDistinctGroup() {
		DimensionTypeGroup dimensionTypeGroup = new DimensionTypeGroup();
		TypeGroupBean typeGroupBean = new TypeGroupBean();
		// type group 10: distinct grouping
		typeGroupBean.setType(10);
		// The group and its bean value must carry the same type.
		dimensionTypeGroup.setType(10);
		dimensionTypeGroup.setValue(typeGroupBean);
		return dimensionTypeGroup;
	}

	private Target createCommonTarget(String id, WidgetSummaryType type, boolean used, WidgetMetricType metricType) {
		CommonTarget commonDirectTarget = new CommonTarget();
		ConfigWidgetCell widgetCell = widgetContext.getWidgetCellProvider().getConfigWidgetCell();
		String fieldId;
		// For counts, the real field id comes from the counter dependency field rather than the
		// target's own field.
		if (count) {
			fieldId = WidgetFieldTranslatorHelper.getRealFieldId(FineTargetHelper.getCounterDep(fineTarget), widgetBeanFields, widgetCell);
		} else {
			fieldId = WidgetFieldTranslatorHelper.getRealFieldId(fineTarget, widgetCell);
		}
		setCommonInfo(commonDirectTarget, id, used);
		commonDirectTarget.setMetricType(metricType);
		commonDirectTarget.setSummaryType(type);
		commonDirectTarget.setTableId(tableId);
		commonDirectTarget.setFieldId(fieldId);
		// The base filter is attached before tree filters and sort; the latter apply only when
		// used is true.
		addBaseFilter(commonDirectTarget);
		setTreeFilterAndSort(commonDirectTarget, used);
		return commonDirectTarget;

	}

	/**
	 * Counts rows directly only for the total-rows counter; any other counter field becomes a distinct-count target.
	 */
	private Target createCommonCountTarget(String id, boolean used, WidgetMetricType metricType) {
		// For example, "TOTAL_ROWS" produces a CountTarget with no field id, while any other
		// dependency produces a common target with DISTINCT_COUNT on that field.
		String counterDep = FineTargetHelper.getCounterDep(fineTarget);
		if (!counterDep.equals("TOTAL_ROWS")) {
			return createCommonTarget(id, WidgetSummaryType.DISTINCT_COUNT, used, metricType);
		}
		CountTarget countDirectTarget = new CountTarget();
		setCommonInfo(countDirectTarget, id, used);
		countDirectTarget.setMetricType(metricType);
		countDirectTarget.setTableId(tableId);
		addBaseFilter(countDirectTarget);
		setTreeFilterAndSort(countDirectTarget, used);
		return countDirectTarget;
	}

	private boolean isFormula() {
		// A missing field for the counter dependency means not a formula.
		WidgetBeanField widgetBeanField = WidgetFieldTranslatorHelper.getWidgetBeanFieldById(fineTarget.getCounterDep(), widgetBeanFields);
		// field type 99: formula field
		return !Objects.isNull(widgetBeanField) && (CompareUtils.isEqual(99, widgetBeanField.getType()) || FormulaFieldHelper.isFromFormula(widgetBeanField));
	}

	/**
	 * Returns two targets in order. The first is a base target whose id is derived from the common
	 * id, with used false and AUTO metric, so it gets no tree filters or sort. The second is the
	 * calculate target, which refers to the base target through baseTargetId and applies a
	 * function chosen from the config cell and calculation type. Only the base target receives the
	 * field's base filter.
	 */
	private List<Target> getDirectTargetsByCalculationType() {
		List<Target> directTargets = new ArrayList<Target>();
		CalculateTarget calculateDirectTarget = new CalculateTarget();
		calculateDirectTarget.setSummaryType(this.summaryType);
		setCommonInfo(calculateDirectTarget, this.commonId, used);
		String baseTargetId = WidgetFieldTranslatorHelper.createBaseTargetId(this.commonId);
		calculateDirectTarget.setBaseTargetId(baseTargetId);
		calculateDirectTarget.setSecond(this.second);
		ConfigWidgetCell configCell = widgetContext.getWidgetCellProvider().getConfigWidgetCell();
		WidgetTableCalFunction function = WidgetFieldTranslatorHelper.getCalculateFunction(
				configCell, calculationType);
		calculateDirectTarget.setFunction(function);
		calculateDirectTarget.setMetricType(this.metricType);
		calculateDirectTarget.setTableId(tableId);
		setTreeFilterAndSort(calculateDirectTarget, used);
		directTargets.addAll(getDirectTargetsBySummaryType(baseTargetId, false, WidgetMetricType.AUTO));
		directTargets.add(calculateDirectTarget);
		return directTargets;
	}

	/**
	 * Acts only when the target has a bean field, useBaseFilter is set and the field carries a
	 * filter. The translated filters are passed to putAllIfNotNull with the target's current base
	 * filters, and the visitor then sets the target's base filters to the translated list.
	 */
	private void addBaseFilter(Target target) {
		List<FilterBean> filterBeans = new ArrayList<FilterBean>();
		WidgetBeanField field = fineTarget.getWidgetBeanField();
		if (field != null && useBaseFilter) {
			FilterBean filterBean = field.getFilter();
			if (filterBean != null) {
				filterBeans.add(filterBean);
				List<Filter> filterList = filterTranslator.translateBaseFilter(filterBeans);
				CollectionUtils.putAllIfNotNull(filterList, target.getBaseFilters());
				target.accept(getVisitor(filterList));
			}
		}
	}

	@NotNull
	private TargetVisitor<Object> getVisitor(List<Filter> filterList) {
		return new TargetVisitor<Object>() {
			@Override
			public Object visit(CommonTarget commonTarget) {
				return commonTarget.setBaseFilters(filterList);
			}

			@Override
			public Object visit(CalculateTarget calculateTarget) {
				return calculateTarget.setBaseFilters(filterList);
			}

			@Override
			public Object visit(CountTarget countTarget) {
				return countTarget.setBaseFilters(filterList);
			}

			@Override
			public Object visit(FormulaTarget formulaTarget) {
				return formulaTarget.setBaseFilters(filterList);
			}
		};
	}


	private void setCommonInfo(AbstractTarget target, String id, boolean used) {
		target.setId(id);
		target.setUsed(used);
	}

	/**
	 * When used is false, neither tree filters nor sort are set, so the target keeps whatever it
	 * had.
	 */
	private void setTreeFilterAndSort(AbstractTarget target, boolean used) {
		if (used) {
			List<FilterBean> filterBeans = WidgetFieldTranslatorHelper.getFilterBeansFromFilters(fineTarget.getFilters());
			target.setTreeFilters(filterTranslator.translateTreeFilter(filterBeans));
			target.setSort(WidgetFieldTranslatorHelper.getDirectDimensionSort(fineTarget, widgetContext.getWidgetCellProvider()));
		}
	}
}
