/*
 * Normalises the linkage-transmission flag on the settings of table, chart, cross-table and
 * number-control widgets. The flag is merged from the settings and their table style into the
 * settings, and the table style's copy is then cleared. Every other widget type uses the inherited
 * visit, which returns null and changes nothing.
 */
package com.solberix.dashboard.api.bean.widget.visitor;

import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;

public class WidgetBeanUpdateBeanVisitor extends AbstractWidgetBeanVisitor<Void> {

    /**
     * Returns false only when the settings flag is false and a table style exists whose flag is
     * also false. For example, settings false with style true gives true, and settings false with
     * no style gives true. The argument must be non-null.
     */
    public boolean isTransmitLinkages(WidgetSettingsBean widgetSettingsBean) {
        if (widgetSettingsBean.isTransmitLinkages()) {
            return true;
        } else {
            if (widgetSettingsBean.getTableStyle() != null) {
                return widgetSettingsBean.getTableStyle().isTransmitLinkages();
            } else {
                return true;
            }
        }
    }

    @Override
    public Void visit(TableWidgetBean tableWidgetBean) {
        return setTransmitLinkages(tableWidgetBean.getSettings());
    }

    @Override
    public Void visit(VanChartWidgetBean chartWidgetBean) {
        return setTransmitLinkages(chartWidgetBean.getSettings());
    }

    @Override
    public Void visit(CrossTableBean crossTableBean) {
        return setTransmitLinkages(crossTableBean.getSettings());
    }

    @Override
    public Void visit(NumberControlWidgetBean numberControlWidgetBean) {
        return setTransmitLinkages(numberControlWidgetBean.getSettings());
    }

    /**
     * The merged value must be computed before the style flag is cleared, or a style value of true
     * would be lost. Running this again on the same settings gives the same result, because the
     * merged flag already sits on the settings.
     */
    private Void setTransmitLinkages(WidgetSettingsBean widgetSettingsBean) {
        if (widgetSettingsBean != null) {
            widgetSettingsBean.setTransmitLinkages(isTransmitLinkages(widgetSettingsBean));
            if (widgetSettingsBean.getTableStyle() != null) {
                widgetSettingsBean.getTableStyle().setTransmitLinkages(false);
            }
        }
        return null;
    }
}
