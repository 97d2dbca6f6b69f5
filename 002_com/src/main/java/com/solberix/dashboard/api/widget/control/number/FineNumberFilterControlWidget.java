/*
 * Numeric filter control that extends the generic control base directly, so it carries only the
 * control flags plus a NumberValue read from the bean's getValue in the bean constructor. The
 * no-argument constructor leaves that value null. getType reports 33, and accept dispatches to the
 * matching visitor overload.
 */
package com.solberix.dashboard.api.widget.control.number;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.NumberWidgetBean;
import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberValue;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
import com.solberix.dashboard.api.widget.control.AbstractControlWidget;

public class FineNumberFilterControlWidget extends AbstractControlWidget<NumberWidgetBean> {
    private NumberValue selectedValue;

    public FineNumberFilterControlWidget() {
    }

    public FineNumberFilterControlWidget(NumberWidgetBean bean) {
        super(bean);
        selectedValue = bean.getValue();
    }

    public NumberValue getSelectedValue() {
        return selectedValue;
    }

    @Override
    public int getType() {
        return 33;
    }

    @Override
    public <T> T accept(FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }
}
