/*
 * Single slider control holding a NumberValue taken from the bean's getValue at construction,
 * alongside the inherited use-parameter and use-custom flags. It has no setter, so the value
 * reflects the bean at creation time; the no-argument constructor leaves it null. getType reports
 * 36, and accept sends visitors to the FineSingleSliderWidget overload.
 */
package com.solberix.dashboard.api.widget.control.number;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.SingleSliderWidgetBean;
import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberValue;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
import com.solberix.dashboard.api.widget.control.AbstractControlWidget;

public class FineSingleSliderWidget  extends AbstractControlWidget<SingleSliderWidgetBean> {
    private NumberValue selectedValue;

    public FineSingleSliderWidget() {
    }

    public FineSingleSliderWidget(SingleSliderWidgetBean singleSliderWidgetBean) {
        super(singleSliderWidgetBean);
        selectedValue = singleSliderWidgetBean.getValue();
    }

    public NumberValue getSelectedValue() {
        return selectedValue;
    }

    @Override
    public int getType() {
        return 36;
    }

    @Override
    public <T> T accept(FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }
}
