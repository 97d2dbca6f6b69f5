/*
 * Declares one result-returning handler per widget bean class, so code can act on each widget kind
 * without instanceof chains; T is whatever a given visitor produces. Java picks the overload from
 * the argument's static type, and WidgetBean.accept is the declared entry point. The overloads
 * cover every class WidgetBeanTypeIdResolver maps except MultiTabWidgetBean, so adding a widget
 * kind means adding a method here and implementing it in every visitor.
 */
package com.solberix.dashboard.api.bean.visitor;

import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.SingleSliderWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.ContentWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.FilterWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.ImageWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.QueryWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.ResetWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.WebWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.ListLabelWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringListControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.time.DateControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DateIntervalControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DatePaneControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.MonthControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.QuarterControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.time.YearControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.YearMonthIntervalWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeListBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeWidgetBean;
import com.solberix.dashboard.api.bean.widget.detail.DetailWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;

/**
 * 组件访问者，按组件类型分别处理
 *
 * @param <T>
 */
public interface WidgetBeanVisitor<T> {

	/**
	 * 表格
	 *
	 * @param tableWidgetBean
	 * @return
	 */
	T visit(TableWidgetBean tableWidgetBean);

	/**
	 * 图表
	 *
	 * @param vanChartWidgetBean
	 * @return
	 */
	T visit(VanChartWidgetBean vanChartWidgetBean);

	/**
	 * 明细
	 *
	 * @param detailWidgetBean
	 * @return
	 */
	T visit(DetailWidgetBean detailWidgetBean);

	/**
	 * 交叉表
	 *
	 * @param crossTableBean
	 * @return
	 */
	T visit(CrossTableBean crossTableBean);

	/**
	 * 文本
	 *
	 * @param stringControlWidgetBean
	 * @return
	 */
	T visit(StringControlWidgetBean stringControlWidgetBean);

	/**
	 * 数值滑动条
	 *
	 * @param singleSliderWidgetBean
	 * @return
	 */
	T visit(SingleSliderWidgetBean singleSliderWidgetBean);

	/**
	 * 年控件
	 *
	 * @param yearControlBean
	 * @return
	 */
	T visit(YearControlBean yearControlBean);

	/**
	 * 月控件
	 *
	 * @param monthControlBean
	 * @return
	 */
	T visit(MonthControlBean monthControlBean);

	/**
	 * 季度控件
	 *
	 * @param quarterControlWidgetBean
	 * @return
	 */
	T visit(QuarterControlWidgetBean quarterControlWidgetBean);

	/**
	 * 树形控件
	 *
	 * @param treeWidgetBean
	 * @return
	 */
	T visit(TreeWidgetBean treeWidgetBean);

	/**
	 * 日期选择器
	 *
	 * @param dateControlBean
	 * @return
	 */
	T visit(DateControlBean dateControlBean);

	/**
	 * 日期区间控件
	 *
	 * @param intervalControlBean
	 * @return
	 */
	T visit(DateIntervalControlBean intervalControlBean);

	/**
	 * 日期控件
	 *
	 * @param datePaneControlBean
	 * @return
	 */
	T visit(DatePaneControlBean datePaneControlBean);

	/**
	 * Year-month interval control, which the resolver reads from type code 62.
	 */
	T visit(YearMonthIntervalWidgetBean yearMonthIntervalWidgetBean);

	/**
	 * List label control, read from type code 37.
	 */
	T visit(ListLabelWidgetBean listLabelWidgetBean);

	/**
	 * Number control, read from type code 39; separate from NumberWidgetBean.
	 */
	T visit(NumberControlWidgetBean numberControlWidgetBean);

	/**
	 * Tree label control, read from type code 38.
	 */
	T visit(TreeLabelWidgetBean treeLabelWidgetBean);

	/**
	 * Tree list control, read from type code 60.
	 */
	T visit(TreeListBean treeListBean);

	/**
	 * String list control, read from type code 59.
	 */
	T visit(StringListControlWidgetBean stringListControlWidgetBean);

	/**
	 * Number widget, read from type code 33.
	 */
	T visit(NumberWidgetBean numberWidgetBean);

	/**
	 * Filter widget, read from type code 58.
	 */
	T visit(FilterWidgetBean filterWidgetBean);

	/**
	 * Query button widget, read from type code 53.
	 */
	T visit(QueryWidgetBean queryWidgetBean);

	/**
	 * Reset button widget, read from type code 54.
	 */
	T visit(ResetWidgetBean resetWidgetBean);

	/**
	 * Image widget, read from type code 56.
	 */
	T visit(ImageWidgetBean imageWidgetBean);

	/**
	 * Content widget, read from type code 55.
	 */
	T visit(ContentWidgetBean contentWidgetBean);

	/**
	 * Web widget, read from type code 57.
	 */
	T visit(WebWidgetBean webWidgetBean);
}
