/*
 * Decides whether a widget's filter may apply. It always may when the system config lets bound
 * parameters work with filters, and otherwise only when the widget uses no parameter, which is
 * checked for control widgets only.
 */
package com.solberix.dashboard.impl.widget.parser.filter;

import com.solberix.config.SystemConfigManager;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.control.AbstractControlWidget;

public class WidgetFilterUsableChecker {
    public boolean check(FineWidget fineWidget){
        return SystemConfigManager.getSystemConfig().isBindParameterEffectiveWithFilter()
                || !hasParaMeter(fineWidget);
    }

    private boolean hasParaMeter(FineWidget fineWidget){
        if (!(fineWidget instanceof AbstractControlWidget)) {
            return false;
        }
        return ((AbstractControlWidget) fineWidget).isUseParameter();
    }
}
