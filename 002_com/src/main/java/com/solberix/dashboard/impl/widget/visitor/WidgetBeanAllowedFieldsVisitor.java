/*
 * Answers a yes-or-no question for each widget bean type, using only the bean's class. Table,
 * detail and cross-table beans get false. The chart bean and every control bean overridden here
 * get true. No bean fields are read and the visitor keeps no state, so a single instance can be
 * reused for any number of beans. To change the answer for a type, change its overload here.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.SingleSliderWidgetBean;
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
import com.solberix.dashboard.api.bean.widget.visitor.AbstractWidgetBeanVisitor;

public class WidgetBeanAllowedFieldsVisitor extends AbstractWidgetBeanVisitor<Boolean> {

	/**
	 * The three table-style beans (table, detail, cross table) are the only overrides here that
	 * return false.
	 */
	@Override
	public Boolean visit(TableWidgetBean widgetBean) {
		return false;
	}

	/**
	 * Chart beans return true, the same as the controls below.
	 */
	@Override
	public Boolean visit(VanChartWidgetBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(DetailWidgetBean widgetBean) {
		return false;
	}

	@Override
	public Boolean visit(CrossTableBean widgetBean) {
		return false;
	}

	/**
	 * Every string, number, slider, tree and list control bean returns true, whatever its
	 * settings.
	 */
	@Override
	public Boolean visit(StringControlWidgetBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(SingleSliderWidgetBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(YearControlBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(MonthControlBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(QuarterControlWidgetBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(TreeWidgetBean widgetBean) {
		return true;
	}

	/**
	 * The date, date-interval, date-pane and year-month-interval control beans also return true.
	 */
	@Override
	public Boolean visit(DateControlBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(DateIntervalControlBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(DatePaneControlBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(YearMonthIntervalWidgetBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(ListLabelWidgetBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(TreeLabelWidgetBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(TreeListBean widgetBean) {
		return true;
	}

	@Override
	public Boolean visit(StringListControlWidgetBean widgetBean) {
		return true;
	}

    /**
     * The number beans at the end also return true.
     */
    @Override
    public Boolean visit(NumberWidgetBean widgetBean) {
        return true;
    }

    @Override
    public Boolean visit(NumberControlWidgetBean widgetBean) {
        return true;
    }
}
