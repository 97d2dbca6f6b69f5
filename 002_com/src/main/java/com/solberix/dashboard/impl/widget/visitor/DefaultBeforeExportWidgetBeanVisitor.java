/*
 * Implements the export visitor by changing the visited bean in place and returning that same
 * bean, so the caller gets no copy. Chart, detail and cross-table beans go through prepareTable,
 * which takes a TableWidgetBean, so these bean types are also TableWidgetBeans; every control and
 * other widget goes only through bindUser. Both paths write the exporting user's id and name onto
 * the bean, and leave them alone when no user is given.
 */
package com.solberix.dashboard.impl.widget.visitor;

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
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.fr.decision.authority.data.User;

/**
 * Prepares a widget for export: it is computed for the exporting user, and a table or chart for
 * all its rows with real data rather than one page of preview data.
 */
public class DefaultBeforeExportWidgetBeanVisitor implements BeforeExportWidgetBeanVisitor {

    /**
     * May be null; then beans keep whatever user id and name they already carry.
     */
    private final User user;

    public DefaultBeforeExportWidgetBeanVisitor(User user) {
        this.user = user;
    }

    @Override
    public WidgetBean visit(TableWidgetBean tableWidgetBean) {
        // Tables get the user plus the real-data and all-data flags.
        return prepareTable(tableWidgetBean);
    }

    @Override
    public WidgetBean visit(VanChartWidgetBean vanChartWidgetBean) {
        // A chart bean passes into prepareTable as a TableWidgetBean, so it gets the same two
        // flags as a table.
        return prepareTable(vanChartWidgetBean);
    }

    @Override
    public WidgetBean visit(DetailWidgetBean detailWidgetBean) {
        // Detail beans are prepared like tables, with both flags set.
        return prepareTable(detailWidgetBean);
    }

    @Override
    public WidgetBean visit(CrossTableBean crossTableBean) {
        // Cross tables are prepared like tables, with both flags set.
        return prepareTable(crossTableBean);
    }

    @Override
    public WidgetBean visit(StringControlWidgetBean stringControlWidgetBean) {
        // Controls and other widgets get only the user; their data flags are not touched.
        return bindUser(stringControlWidgetBean);
    }

    @Override
    public WidgetBean visit(SingleSliderWidgetBean singleSliderWidgetBean) {
        return bindUser(singleSliderWidgetBean);
    }

    @Override
    public WidgetBean visit(YearControlBean yearControlBean) {
        return bindUser(yearControlBean);
    }

    @Override
    public WidgetBean visit(MonthControlBean monthControlBean) {
        return bindUser(monthControlBean);
    }

    @Override
    public WidgetBean visit(QuarterControlWidgetBean quarterControlWidgetBean) {
        return bindUser(quarterControlWidgetBean);
    }

    @Override
    public WidgetBean visit(TreeWidgetBean treeWidgetBean) {
        return bindUser(treeWidgetBean);
    }

    @Override
    public WidgetBean visit(DateControlBean dateControlBean) {
        return bindUser(dateControlBean);
    }

    @Override
    public WidgetBean visit(DateIntervalControlBean intervalControlBean) {
        return bindUser(intervalControlBean);
    }

    @Override
    public WidgetBean visit(DatePaneControlBean datePaneControlBean) {
        return bindUser(datePaneControlBean);
    }

    @Override
    public WidgetBean visit(YearMonthIntervalWidgetBean yearMonthIntervalWidgetBean) {
        return bindUser(yearMonthIntervalWidgetBean);
    }

    @Override
    public WidgetBean visit(ListLabelWidgetBean listLabelWidgetBean) {
        return bindUser(listLabelWidgetBean);
    }

    @Override
    public WidgetBean visit(NumberControlWidgetBean numberControlWidgetBean) {
        // A number control is treated like any other control: only the user is bound.
        return bindUser(numberControlWidgetBean);
    }

    @Override
    public WidgetBean visit(TreeLabelWidgetBean treeLabelWidgetBean) {
        return bindUser(treeLabelWidgetBean);
    }

    @Override
    public WidgetBean visit(TreeListBean treeListBean) {
        return bindUser(treeListBean);
    }

    @Override
    public WidgetBean visit(StringListControlWidgetBean stringListControlWidgetBean) {
        return bindUser(stringListControlWidgetBean);
    }

    @Override
    public WidgetBean visit(NumberWidgetBean numberWidgetBean) {
        return bindUser(numberWidgetBean);
    }

    @Override
    public WidgetBean visit(FilterWidgetBean filterWidgetBean) {
        // Filter, query and reset widgets are handled like controls, with the user alone.
        return bindUser(filterWidgetBean);
    }

    @Override
    public WidgetBean visit(QueryWidgetBean queryWidgetBean) {
        return bindUser(queryWidgetBean);
    }

    @Override
    public WidgetBean visit(ResetWidgetBean resetWidgetBean) {
        return bindUser(resetWidgetBean);
    }

    @Override
    public WidgetBean visit(ImageWidgetBean imageWidgetBean) {
        return bindUser(imageWidgetBean);
    }

    @Override
    public WidgetBean visit(ContentWidgetBean contentWidgetBean) {
        return bindUser(contentWidgetBean);
    }

    @Override
    public WidgetBean visit(WebWidgetBean webWidgetBean) {
        // Web, image and content widgets also get only the user, the same as controls.
        return bindUser(webWidgetBean);
    }

    /**
     * The user is bound first, then both flags are set to true whatever they held before; the bean
     * passed in is the one returned.
     */
    private WidgetBean prepareTable(TableWidgetBean bean) {
        bindUser(bean);
        bean.setRealData(true);
        bean.setAllData(true);
        return bean;
    }

    /**
     * Id and name are taken from the same user object in one step, so they always match; with a
     * null user the bean is returned untouched.
     */
    private WidgetBean bindUser(WidgetBean bean) {
        if (user != null) {
            bean.setUserId(user.getId());
            bean.setUserName(user.getUserName());
        }
        return bean;
    }
}
