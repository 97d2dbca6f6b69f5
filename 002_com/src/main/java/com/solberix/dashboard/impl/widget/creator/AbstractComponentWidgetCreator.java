/*
 * Builds the filter list of a table-based component widget from the dashboard widget it wraps. The
 * update method first runs the parent update. It then replaces the engine widget's filters with a
 * merged list. Link and jump widgets are parsed again from the widget's value on every call, with
 * nothing cached here.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.AbstractComponentWidget;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.impl.widget.parser.link.JumpWidgetCreator;
import com.solberix.dashboard.impl.widget.parser.link.LinkWidgetCreator;
import com.solberix.dashboard.impl.widget.parser.link.strategy.LinkFilterGenerator;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.utils.ListBuilder;

import java.util.List;

public abstract class AbstractComponentWidgetCreator<BEAN extends TableWidgetBean, T extends AbstractTableWidget<BEAN>>
        extends AbstractWidgetCreator<BEAN, T> {

    public AbstractComponentWidgetCreator(T fineWidget) {
        super(fineWidget);
    }

    /**
     * Subclasses supply the drill filters, and update appends them right after the widget's
     * existing filters.
     */
    public abstract List<Filter> getDrillFilters();

    public boolean isTransferFieldFilter(){
        return fineWidget.isTransmitLinkages();
    }
    
    /**
     * A new LinkWidgetCreator is built from the widget value and parameters on each call.
     */
    public List<LinkWidget> getLinkWidgets() {
        return new LinkWidgetCreator(fineWidget.getValue(), fineWidget.getParameter()).create();
    }

    private List<Filter> getLinkWidgetFilters() {
        return new LinkFilterGenerator(getLinkWidgets()).create();
    }

    private List<LinkWidget> getJumpWidgets() {
        return new JumpWidgetCreator(fineWidget.getValue()).create();
    }

    private List<Filter> getJumpWidgetFilters() {
        return new LinkFilterGenerator(getJumpWidgets()).create();
    }

    protected void update(AbstractComponentWidget widget) throws FineEngineException {
        super.update(widget);
        // The merged order is existing filters, then drill, jump, link, and finally
        // getScheduleFilters. The widget's own filters are read before setFilters replaces the
        // list, so they are kept at the front.
        widget.setFilters(new ListBuilder()
                .addAll(widget.getFilters())
                .addAll(getDrillFilters())//钻取筛选器
                .addAll(getJumpWidgetFilters())//钻取模式时的其他联动控件筛选
                .addAll(getLinkWidgetFilters())//条件联动模式时的别的控件筛选
                .addAll(getScheduleFilters())
                .build());
    }

}
