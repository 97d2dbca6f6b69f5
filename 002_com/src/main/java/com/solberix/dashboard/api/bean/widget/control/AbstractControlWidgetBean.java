/*
 * Serves as the abstract base for control widgets, extending the table widget bean. It adds an
 * untyped control-range map and three flags for parameter, custom and option-range use. It has
 * plain accessors and no other logic.
 */
package com.solberix.dashboard.api.bean.widget.control;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;

import java.util.Map;

public abstract class AbstractControlWidgetBean extends TableWidgetBean {
    private Map controlRange;
    private boolean useParameter;
    private boolean useCustom;
    private boolean useOptionRange;

    public Map getControlRange() {
        return controlRange;
    }

    public void setControlRange(Map controlRange) {
        this.controlRange = controlRange;
    }

    public boolean isUseParameter() {
        return useParameter;
    }

    public boolean isUseCustom() {
        return useCustom;
    }

    public void setUseParameter(boolean useParameter) {
        this.useParameter = useParameter;
    }

    public void setUseCustom(boolean useCustom) {
        this.useCustom = useCustom;
    }

    public boolean isUseOptionRange() {
        return useOptionRange;
    }

    public void setUseOptionRange(boolean useOptionRange) {
        this.useOptionRange = useOptionRange;
    }
}
