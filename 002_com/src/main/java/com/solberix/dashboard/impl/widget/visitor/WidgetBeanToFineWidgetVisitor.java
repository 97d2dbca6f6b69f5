/*
 * Turns each kind of widget bean into its runtime widget object through visitor double dispatch,
 * with one visit overload per bean kind. Before building the widget, every overload stamps the
 * visitor's user name and id onto the bean, onto every bean in its widget-id value map and, for
 * table beans, onto each table bean reachable through linkage. The user is fixed at construction
 * and shared by all visits, so one visitor instance serves one user. Stamping failures are logged,
 * not thrown, so a widget is still returned.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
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
import com.solberix.dashboard.api.bean.widget.link.WidgetLinkItem;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.AbstractWidgetBeanVisitor;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberFilterControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineSingleSliderWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.api.widget.control.string.ListLabelWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDatePaneControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineMonthControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineQuarterControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearMonthIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeLabelWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeListWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeWidget;
import com.solberix.exception.EngineException;
import com.fr.decision.authority.data.User;
import com.fr.log.FineLoggerFactory;

import java.util.Map;

/**
 * Each overload narrows the generic AbstractTableWidget result to the concrete widget class, so
 * callers that dispatch on a known bean type get the specific widget back.
 */
public class WidgetBeanToFineWidgetVisitor extends AbstractWidgetBeanVisitor<AbstractTableWidget> {
    /**
     * Null when built with the no-arg constructor; setUserForWidget then leaves every bean
     * untouched.
     */
    private User user;

    /**
     * Converts without stamping any user data, since the user field stays null.
     */
    public WidgetBeanToFineWidgetVisitor() {
    }

    /**
     * A null user here behaves like the no-arg constructor.
     */
    public WidgetBeanToFineWidgetVisitor(User user) {
        this.user = user;
    }

    @Override
    public TableWidget visit(TableWidgetBean tableWidgetBean) {
        // Stamping runs first so the bean already holds the user name and id when it is handed to
        // the widget constructor; every other overload keeps the same order.
        setUserForWidget(tableWidgetBean);
        return new TableWidget(tableWidgetBean);
    }

    @Override
    public VanChartWidget visit(VanChartWidgetBean vanChartWidgetBean) {
        setUserForWidget(vanChartWidgetBean);
        return new VanChartWidget(vanChartWidgetBean);
    }

    @Override
    public FineDetailWidget visit(DetailWidgetBean detailWidgetBean) {
        setUserForWidget(detailWidgetBean);
        return new FineDetailWidget(detailWidgetBean);
    }

    @Override
    public FineNumberControlWidget visit(NumberControlWidgetBean numberControlWidgetBean) {
        setUserForWidget(numberControlWidgetBean);
        return new FineNumberControlWidget(numberControlWidgetBean);
    }

    @Override
    public FineNumberFilterControlWidget visit(NumberWidgetBean numberWidgetBean) {
        setUserForWidget(numberWidgetBean);
        return new FineNumberFilterControlWidget(numberWidgetBean);
    }

    @Override
    public CrossTableWidget visit(CrossTableBean crossTableBean) {
        setUserForWidget(crossTableBean);
        return new CrossTableWidget(crossTableBean);
    }

    @Override
    public FineStringControlWidget visit(StringControlWidgetBean stringControlWidgetBean) {
        setUserForWidget(stringControlWidgetBean);
        return new FineStringControlWidget(stringControlWidgetBean);
    }

    @Override
    public FineSingleSliderWidget visit(SingleSliderWidgetBean singleSliderWidgetBean) {
        setUserForWidget(singleSliderWidgetBean);
        return new FineSingleSliderWidget(singleSliderWidgetBean);
    }

    @Override
    public FineMonthControlWidget visit(MonthControlBean monthControlBean) {
        setUserForWidget(monthControlBean);
        return new FineMonthControlWidget(monthControlBean);
    }

    @Override
    public FineQuarterControlWidget visit(QuarterControlWidgetBean quarterControlWidgetBean) {
        setUserForWidget(quarterControlWidgetBean);
        return new FineQuarterControlWidget(quarterControlWidgetBean);
    }

    @Override
    public FineYearControlWidget visit(YearControlBean yearControlBean) {
        setUserForWidget(yearControlBean);
        return new FineYearControlWidget(yearControlBean);
    }

    @Override
    public FineDateControlWidget visit(DateControlBean dateControlBean) {
        setUserForWidget(dateControlBean);
        return new FineDateControlWidget(dateControlBean);
    }

    @Override
    public FineDateIntervalControlWidget visit(DateIntervalControlBean dateIntervalControlBean) {
        setUserForWidget(dateIntervalControlBean);
        return new FineDateIntervalControlWidget(dateIntervalControlBean);
    }

    @Override
    public FineDatePaneControlWidget visit(DatePaneControlBean datePaneControlBean) {
        setUserForWidget(datePaneControlBean);
        return new FineDatePaneControlWidget(datePaneControlBean);
    }

    @Override
    public FineYearMonthIntervalControlWidget visit(YearMonthIntervalWidgetBean yearMonthIntervalWidgetBean) {
        setUserForWidget(yearMonthIntervalWidgetBean);
        return new FineYearMonthIntervalControlWidget(yearMonthIntervalWidgetBean);
    }

    @Override
    public FineTreeWidget visit(TreeWidgetBean treeWidgetBean) {
        setUserForWidget(treeWidgetBean);
        return new FineTreeWidget(treeWidgetBean);
    }

    @Override
    public ListLabelWidget visit(ListLabelWidgetBean listLabelWidgetBean) {
        setUserForWidget(listLabelWidgetBean);
        return new ListLabelWidget(listLabelWidgetBean);
    }

    @Override
    public FineTreeLabelWidget visit(TreeLabelWidgetBean bean) {
        setUserForWidget(bean);
        return new FineTreeLabelWidget(bean);
    }

    @Override
    public FineTreeListWidget visit(TreeListBean treeListBean) {
        setUserForWidget(treeListBean);
        return new FineTreeListWidget(treeListBean);
    }

    @Override
    public FineStringListControlWidget visit(StringListControlWidgetBean bean) {
        setUserForWidget(bean);
        return new FineStringListControlWidget(bean);
    }

    /**
     * 将当前用户信息写入widget bean及其关联的widget bean
     */
    private void setUserForWidget(AbstractWidgetBean widget) {
        // Without a user, the bean and its related beans keep whatever user name and id they
        // already had.
        if (user != null) {
            try {
                // Name and id are set on the bean before the value map and linkage are touched, so
                // they stay set even if a later step fails.
                widget.setUserName(user.getUserName());
                widget.setUserId(user.getId());
                // Related beans in the value map get the same user as the widget itself; a value
                // that is not an AbstractWidgetBean throws and ends stamping here.
                setUserForWidgetIdValueMap(widget.getWidgetIdValueMap(), user);
                // Only table beans carry linkage here, so other bean kinds stop after the value
                // map.
                if (widget instanceof TableWidgetBean) {
                    setUserForLinkage(((TableWidgetBean) widget).getLinkage(), user);
                }
            } catch (Exception e) {
                // Failures are logged and swallowed, so stamping can stop part way: for example,
                // if the value map throws, the bean keeps the new name and id but its linked beans
                // are not stamped, and the widget is still built.
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Walks linkage depth first: each linked item's widget bean gets the user name and id, then
     * its own linkage is walked the same way, so if A links to B and B links to C, both B and C
     * are stamped. A null map ends the walk, null widgets are skipped, and any linked widget that
     * is not a table bean throws EngineException.
     */
    private void setUserForLinkage(Map<String, WidgetLinkItem> linkage, User user) throws Exception {
        if (linkage != null) {
            // Read once per level and reused for every entry at that level.
            String userName = user.getUserName();
            String id = user.getId();
            for (Map.Entry<String, WidgetLinkItem> entry : linkage.entrySet()) {
                WidgetBean widgetBean = entry.getValue().getWidget();
                if (widgetBean != null) {
                    if (widgetBean instanceof TableWidgetBean) {
                        widgetBean.setUserName(userName);
                        widgetBean.setUserId(id);
                        // Recursion covers chained linkage at any depth; a null nested linkage map
                        // ends that branch.
                        setUserForLinkage(((TableWidgetBean) widgetBean).getLinkage(), user);
                    } else {
                        // Entries visited before this one, in the map's iteration order, keep the
                        // stamp; the rest are left as they were.
                        throw new EngineException("incorrect widgetBean");
                    }
                }
            }
        }
    }

    /**
     * Stamps each value in the widget-id value map with the given user; keys are not read. A null
     * map is a no-op, and every value must be an AbstractWidgetBean or a plain Exception is
     * thrown.
     */
    private void setUserForWidgetIdValueMap(Map<String, WidgetBean> widgetIdValueMap, User user) throws Exception {
        if (widgetIdValueMap != null) {
            String userName = user.getUserName();
            String id = user.getId();
            for (Map.Entry<String, WidgetBean> entry : widgetIdValueMap.entrySet()) {
                WidgetBean value = entry.getValue();
                // A null value fails this instanceof test too and so throws, leaving values
                // visited earlier stamped and later ones untouched.
                if (value instanceof AbstractWidgetBean) {
                    value.setUserName(userName);
                    value.setUserId(id);
                } else {
                    throw new Exception("incorrect widgetBean");
                }
            }
        }
    }
}
