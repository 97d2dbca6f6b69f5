/*
 * Base for controller widgets: it reads parameters straight from the widget and, after the shared
 * update, marks the engine widget as both real and all data.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.ControllerWidget;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;

public abstract class ControllerWidgetCreator<BEAN extends TableWidgetBean, T extends AbstractTableWidget<BEAN>> extends AbstractWidgetCreator<BEAN, T> {
    public ControllerWidgetCreator(T fineWidget) {
        super(fineWidget);
    }

    public boolean isRealData() {
        return true;
    }

    /**
     * Delegates to isRealData, so a subclass that overrides only isRealData changes both flags.
     */
    public boolean isAllData() {
        return isRealData();
    }

    @Override
    protected FineParameterContainer getParameter() {
        return fineWidget.getParameter();
    }

    /**
     * The base update runs first, so a failed privilege check aborts before the flags are set.
     */
    public void update(ControllerWidget widget) throws FineEngineException {
        super.update(widget);
        widget.setAllData(isAllData());
        widget.setRealData(isRealData());
    }
}
