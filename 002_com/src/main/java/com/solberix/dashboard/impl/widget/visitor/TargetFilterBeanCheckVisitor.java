/*
 * Rewrites filter beans that point at targets so they point at one given dimension instead.
 * Filters whose target cannot be resolved are dropped and replaced by empty filters. The
 * two-argument constructor stores the dimension and table widget and works out the group ids that
 * count as that dimension. Combine filters are copied and each child is sent back through this
 * visitor, so nested filters are rewritten recursively. Single filters are copied and then
 * remapped. Formula filters have their field ids replaced inside the bean they arrive in. The
 * formula and single-filter paths read widget, which only the two-argument constructor sets.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillSequence;
import com.solberix.dashboard.api.bean.widget.filter.AbstractFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.FormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.visitor.FilterBeanCopyVisitor;
import com.solberix.dashboard.api.bean.widget.link.DimensionGroupIdBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标过滤条件->维度过滤条件
 */
public class TargetFilterBeanCheckVisitor implements FilterBeanVisitor<FilterBean>{

	private WidgetDimensionBean dimensionBean;

	private AbstractTableWidget widget;

	/**
	 * Group ids that count as the dimension itself: its own group id and, when it has a drill
	 * sequence, the group id of the dimension that its first drill step comes from. Null ids are
	 * never added.
	 */
	private List<String> dimensionGroupIdList;

	public TargetFilterBeanCheckVisitor(WidgetDimensionBean dimensionBean, AbstractTableWidget widget){
		this.widget = widget;
		this.dimensionBean = dimensionBean;
		this.dimensionGroupIdList = makeDimensionGroupIdList(widget, dimensionBean);
	}

	/**
	 * Leaves widget and the group id list unset. The setters supply the dimension and group ids,
	 * but nothing sets widget on this path.
	 */
	public TargetFilterBeanCheckVisitor(){
	}

	public void setDimensionBean(WidgetDimensionBean dimensionBean){
		this.dimensionBean = dimensionBean;
	}

	public void setDimensionGroupIdList(List<String> dimensionGroupIdList){
		this.dimensionGroupIdList = dimensionGroupIdList;
	}

	/**
	 * If the drill-source lookup throws, the error is logged and the list keeps only the
	 * dimension's own group id.
	 */
	private List<String> makeDimensionGroupIdList(AbstractTableWidget widget, WidgetDimensionBean dimensionBean){
		List<String> dimensionGroupIdList = new ArrayList<String>();
		CollectionUtils.putIfNotNull(dimensionGroupIdList, widget.makeDimensionGroupId(dimensionBean));
		List<DrillSequence> drillSequences = dimensionBean.getDrillSequence();
		if(CollectionUtils.isNotEmpty(drillSequences)){
			try {
				WidgetDimensionBean fatherDimensionBean = widget.getDimensionBeanService()
						.getDrillWidgetDimensionByFieldId(drillSequences.get(0).getFrom(), dimensionBean);
				CollectionUtils.putIfNotNull(dimensionGroupIdList, widget.makeDimensionGroupId(fatherDimensionBean));
			} catch (Exception e) {
				FineLoggerFactory.getLogger().error(e.getMessage());
			}
		}
		return dimensionGroupIdList;
	}

	@Override
	public FilterBean visit(CombineFilterBean combineFilterBean) {
		// The bean is copied first so the caller's combine bean is left untouched. Its children
		// are then replaced by the visited results, some of which may be EmptyFilterBean.
		combineFilterBean = (CombineFilterBean) copy(combineFilterBean);
		List<FilterBean> filterBeans = combineFilterBean.getFilterValue();
		List<FilterBean> fixFilterBeans = new ArrayList<FilterBean>();
		// A null or empty child list leaves the copy with an empty list.
		if(CollectionUtils.isNotEmpty(filterBeans)){
			for (FilterBean fb : filterBeans) {
				FilterBean fxb = fb.accept(this);
				fixFilterBeans.add(fxb);
			}
		}
		combineFilterBean.setFilterValue(fixFilterBeans);
		return combineFilterBean;
	}

	@Override
	public FilterBean visit(EmptyFilterBean bean) {
		return bean;
	}

	@Override
	public FilterBean visit(FormulaFilterBean bean) {
		// Unlike the other paths, this one changes the incoming bean rather than a copy. The
		// formula is only written back after the whole loop, so if anything throws the bean keeps
		// its old value.
		String formula = bean.getFilterValue();
		if (StringUtils.isNotEmpty(formula)) {
			try {
				String newFormula = formula;
				List<String> fieldIds = WidgetCellCreator.getCellProviderByTable(widget.getTableName()).formula().getFieldIdsFromFormula(formula);
				if (CollectionUtils.isNotEmpty(fieldIds)) {
					for (String fieldId : fieldIds) {
						// Field ids that are not target groups stay in the formula as they are.
						if (!widget.containsTargetGroup(fieldId)) {
							continue;
						}
						DimensionGroupIdBean groupIdBean = widget.getTargetGroup(fieldId);
						List<String> dims = groupIdBean.getDimensionIds();
						// If any referenced group has no dimensions, the whole formula becomes an
						// empty string.
						if (!CollectionUtils.isNotEmpty(dims)) {
							newFormula = "";
							break;
						} else if (CollectionUtils.contains(dims, dimensionBean.getId())) {
							// String.replace swaps every occurrence of the id text. For example,
							// "t1+t2", with t1 in group [d1,d2] and current dimension d2, becomes
							// "d2+t2".
							newFormula = newFormula.replace(fieldId, dimensionBean.getId());
						} else {
							newFormula = newFormula.replace(fieldId, dims.get(0));
						}
					}
					bean.setFilterValue(newFormula);
				} else {
					return bean;
				}
			} catch (Exception ignored) {
			}
		}
		return bean;
	}

	@Override
	public FilterBean visit(EmptyFormulaFilterBean bean) {
		return bean;
	}

	@Override
	public <VALUE> FilterBean visit(SingleFilterBean<VALUE> singleFilterBean) {
		return visitAbstractFilterBean(singleFilterBean);
	}

	/**
	 * Decides, in order, what a copied filter bean should point at. An id already among the
	 * dimension's group ids maps to the dimension id. A target-group id maps to the dimension id
	 * if the group contains it, or else to the group's first dimension. An empty group, or an id
	 * the widget holds neither as target nor as dimension, gives EmptyFilterBean. An empty target
	 * id, or an id the widget still holds, returns the copy unchanged.
	 */
	private AbstractFilterBean visitAbstractFilterBean(AbstractFilterBean bean){
		bean = copy(bean);
		if(bean != null) {
			String targetId = bean.getTargetId();
			if(StringUtils.isNotEmpty(targetId)) {
				if(dimensionGroupIdList.contains(targetId)) {
					bean.setTargetId(dimensionBean.getId());
					return bean;
				} else if(widget.containsTargetGroup(targetId)) {
					DimensionGroupIdBean groupIdBean = widget.getTargetGroup(targetId);
					List<String> dims = groupIdBean.getDimensionIds();
					if(CollectionUtils.isNotEmpty(dims)) {
						if(CollectionUtils.contains(dims, dimensionBean.getId())) {
							bean.setTargetId(dimensionBean.getId());
						} else {
							bean.setTargetId(CollectionUtils.getFirstElement(dims));
						}
						return bean;
					} else {
						return new EmptyFilterBean();
					}
				} else if(!widget.containTargetOrDimension(targetId)){
					return new EmptyFilterBean();
				}
			}
		}
		return bean;
	}

	/**
	 * Copies through FilterBeanCopyVisitor. Any exception is logged and null is returned, which
	 * visitAbstractFilterBean passes on unchanged.
	 */
	private AbstractFilterBean copy(AbstractFilterBean source) {
		try {
			return source.accept(new FilterBeanCopyVisitor());
		} catch(Exception e) {
			FineLoggerFactory.getLogger().error(e.getMessage());
		}
		return null;
	}
}
