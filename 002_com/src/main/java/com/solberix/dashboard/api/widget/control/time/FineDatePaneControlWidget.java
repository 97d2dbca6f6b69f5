/*
 * A single-date control that also records a show-time flag derived from an int on the bean, plus a
 * fixed type code and visitor dispatch.
 */
package com.solberix.dashboard.api.widget.control.time;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.time.DatePaneControlBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;

public class FineDatePaneControlWidget extends AbstractSingleTimeControlWidget<DatePaneControlBean> {
    //选择器参数
    private boolean showTime = false;

    /**
     * showTime keeps its initializer value false here.
     */
    public FineDatePaneControlWidget() {
    }

    public FineDatePaneControlWidget(final DatePaneControlBean bean) {
        super(bean);
        // Runs after the parent constructors have captured the value and parameter values.
        this.showTime = isShowTime(bean.getShowTime());
    }

    /**
     * Only exactly 1 maps to true: a bean value of 1 gives true, while 0, 2 or -1 give false.
     */
    private static boolean isShowTime(final int showTime) {
        return showTime == 1;
    }

    public boolean isShowTime() {
        return showTime;
    }

    @Override
    public int getType() {
        return 61;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }
}
