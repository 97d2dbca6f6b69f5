/*
 * Picks one concrete strategy from the widget type on the first call to hideWidgetBean or
 * hideWidget, and delegates every later call to it, so one instance serves a single widget.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.foundation.api.structure.result.BIResult;

public class FieldHidingManager implements FieldHiding<WidgetBean, FineWidget, BIResult> {

    /**
     * Chosen once and never reset; a later bean or widget of another type still goes to the first
     * strategy.
     */
    private FieldHiding fieldHiding;

    @Override
    public TableWidgetBean hideWidgetBean(WidgetBean bean) {
        // A null bean returns null without choosing a strategy.
        if (null == bean) return null;
        if (fieldHiding == null) {
            fieldHiding = getFieldHiding(bean.getType());
        }
        return fieldHiding.hideWidgetBean(bean);
    }

    // 1: group table, 2: cross table, 4: detail table
    private FieldHiding getFieldHiding(int type) {
        switch (type) {
            case 1:
                return new GroupFieldHiding();
            case 2:
                return new CrossFieldHiding();
            case 4:
                return new DetailFieldHiding();
            default: {
                return new EmptyTableFieldHiding();
            }
        }
    }

    @Override
    public FineWidget hideWidget(FineWidget widget) {
        if (fieldHiding == null) {
            fieldHiding = getFieldHiding(widget.getType());
        }
        return fieldHiding.hideWidget(widget);
    }

    @Override
    public BIResult hideResult(BIResult result) {
        // Results can only be adapted once a strategy exists, which takes a prior non-null
        // hideWidgetBean or hideWidget call.
        if (fieldHiding == null){
            throw new UnsupportedOperationException("FieldHiding : please hide widget first!");
        }
        return fieldHiding.hideResult(result);
    }
}
