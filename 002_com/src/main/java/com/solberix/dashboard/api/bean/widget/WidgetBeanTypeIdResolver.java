/*
 * Converts between a widget bean and the type id Jackson uses for WidgetBean: writing emits
 * getType as a string, and reading parses the string and looks the number up in a switch of
 * concrete classes. A number with no case yields null, which WidgetBean's defaultImpl turns into a
 * TableWidgetBean.
 */
package com.solberix.dashboard.api.bean.widget;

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
import com.solberix.dashboard.api.bean.widget.multitab.MultiTabWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class WidgetBeanTypeIdResolver extends AbstractBeanTypeResolver {

	@Override
	public String idFromValue(Object o) {
		// Only WidgetBean values are expected here; anything else fails the cast.
		WidgetBean valueBean = (WidgetBean) o;
		return GeneralUtils.objectToString(valueBean.getType());
	}

	@Override
	public JavaType typeFromId(DatabindContext context, String id) {
		// For example id "50" becomes 50, which the switch maps to QuarterControlWidgetBean.
		int beanType = GeneralUtils.string2Number(id).intValue();
		Class<?> classByType = getClassByType(beanType);
		// A null class is returned as null rather than wrapped, so SimpleType.construct never
		// receives null.
		return null == classByType ? null : SimpleType.construct(classByType);
	}

	// maps the numeric widget type to its bean class; unknown types give null
	private Class<?> getClassByType(int beanType) {
		// Cases are not in numeric order, so scan the whole switch before reusing a code; codes
		// with no case, such as 3, 6 to 31, 35 and 40 to 47, give null.
		switch (beanType) {
			// Codes 1, 2, 4 and 5 are the table, cross table, detail and chart beans, the same
			// four the visitor lists first.
			case 1:
				return TableWidgetBean.class;
			case 2:
				return CrossTableBean.class;
			case 4:
				return DetailWidgetBean.class;
			case 5:
				return VanChartWidgetBean.class;
			// Codes 32 to 39 cover string, number, tree, slider and label controls; 35 has no
			// case.
			case 32:
				return StringControlWidgetBean.class;
			case 36:
				return SingleSliderWidgetBean.class;
			// Year, quarter and month use 49, 50 and 51, though the cases list month before
			// quarter.
			case 49:
				return YearControlBean.class;
			case 51:
				return MonthControlBean.class;
			case 50:
				return QuarterControlWidgetBean.class;
			case 34:
				return TreeWidgetBean.class;
			case 52:
				return DateControlBean.class;
			// Codes 48 and 52 are the date interval and date picker; 61 and 62 add the date pane
			// and year-month interval.
			case 48:
				return DateIntervalControlBean.class;
			case 61:
				return DatePaneControlBean.class;
			case 62:
				return YearMonthIntervalWidgetBean.class;
			case 37:
				return ListLabelWidgetBean.class;
			case 39:
				return NumberControlWidgetBean.class;
			case 38:
				return TreeLabelWidgetBean.class;
			case 33:
				return NumberWidgetBean.class;
			case 59:
				return StringListControlWidgetBean.class;
			case 60:
				return TreeListBean.class;
			case 58:
				return FilterWidgetBean.class;
			// Codes 53 to 58 are the query, reset, content, image, web and filter beans.
			case 53:
				return QueryWidgetBean.class;
			case 54:
				return ResetWidgetBean.class;
			case 55:
				return ContentWidgetBean.class;
			case 56:
				return ImageWidgetBean.class;
			case 57:
				return WebWidgetBean.class;
			// 63 is the only code here whose class has no overload in WidgetBeanVisitor.
			case 63:
				return MultiTabWidgetBean.class;
			default:
				return null;
		}
	}
}
