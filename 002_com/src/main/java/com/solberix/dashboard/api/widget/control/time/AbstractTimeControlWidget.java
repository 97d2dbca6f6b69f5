/*
 * Base for time controls: stores the bean's parameter values and leaves the selected value to
 * subclasses, each of which fixes V to its own value type, a single date or a date range.
 */
package com.solberix.dashboard.api.widget.control.time;

import com.solberix.dashboard.api.bean.widget.control.time.AbstractTimeControlBean;
import com.solberix.dashboard.api.widget.control.AbstractControlWidget;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public abstract class AbstractTimeControlWidget<T extends AbstractTimeControlBean<?>,V> extends AbstractControlWidget<T> {
    private List<String> parameterValue;

    public AbstractTimeControlWidget() {
    }

    public AbstractTimeControlWidget(final T bean) {
        super(bean);
        parameterValue = CollectionUtils.copy(bean.getParameterValue());
    }
    /**
     * Each shown subclass returns the value captured in its constructor.
     */
    public abstract V getSelectedValue();

    public List<String> getParameterValue() {
        return parameterValue;
    }
}
