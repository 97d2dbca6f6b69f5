/*
 * Base for control widgets that captures the bean's use-parameter and use-custom flags once, in
 * the bean constructor. The no-argument constructor leaves both false, and no setter changes them
 * afterwards.
 */
package com.solberix.dashboard.api.widget.control;

import com.solberix.dashboard.api.bean.widget.control.AbstractControlWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;

public abstract class AbstractControlWidget<T extends AbstractControlWidgetBean> extends AbstractTableWidget<T> {
    private boolean useParameter;
    private boolean useCustom;

    public AbstractControlWidget() {
    }

    public AbstractControlWidget(T bean) {
        super(bean);
        this.useParameter = bean.isUseParameter();
        this.useCustom = bean.isUseCustom();
    }

    public boolean isUseParameter() {
        return useParameter;
    }

    public boolean isUseCustom() {
        return useCustom;
    }

}
