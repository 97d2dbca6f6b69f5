/*
 * Represents a plain table widget built from a TableWidgetBean, reading paging, header-expansion
 * state and row count from the bean and naming its dimensions. When a locale has been set,
 * dimensions of type code 4 or 7 with no custom name get a localized default label instead of the
 * inherited name. Without a locale, naming defers to the superclass. Visitors reach it through
 * accept, which selects the TableWidget overload.
 */
package com.solberix.dashboard.api.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.setting.table.TableStyleBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.locale.InterProviderFactory;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TableWidget extends AbstractTableWidget<TableWidgetBean> {
    /**
     * Stays null until setLocale is called, because neither constructor sets it, so localized
     * default names are off by default.
     */
    private Locale locale;

    public TableWidget(TableWidgetBean bean) {
        super(bean);
        initTargetView(bean);
    }

    public TableWidget() {
    }

    @Override
    public int getType() {
        return 1;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String getDimensionName(WidgetDimensionBean bean) {
        // Checked first so that the localized branches, which look up texts with getLocale(), only
        // run when a locale is present.
        if (null == locale) {
            return super.getDimensionName(bean);
        }
        // count dimension without a custom name and not copied
        if (CompareUtils.isEqual(bean.getType(), 4)
                && StringUtils.isEmpty(measuresService.getTargetName(bean)) && !getFieldByFieldId(
                bean.getFieldId()).isCopied()) {
            return getCountText();
        }
        // target dimension without a custom name
        if (CompareUtils.isEqual(bean.getType(), 7)
                && StringUtils.isEmpty(measuresService.getDimensionName(bean))) {
            return getTargetNameText();
        }
        return super.getDimensionName(bean);
    }

    private String getCountText() {
        return InterProviderFactory.getProvider().getLocText(getLocale(),
                "BI-Design_Default_Count_Name");
    }

    private String getTargetNameText() {
        return InterProviderFactory.getProvider().getLocText(getLocale(),
                "BI-Design_Default_Target_Name");
    }

    @Override
    public List<FineDimension> getDimensionList() {
        // Built lazily from the dimension ids with drilling applied, then cached in the inherited
        // field; an empty result is rebuilt on every call.
        if (CollectionUtils.isEmpty(dimensions)) {
            List<String> dims = getDimensionIds();
            dimensions = getDrillDimensionList(dims);
        }
        return dimensions;
    }

    public Map<String, Boolean> getHeaderExpand() {
        return getValue().getHeaderExpand();
    }

    @Override
    public <T> T accept(FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }

    @Override
    public int getPage() {
        return getValue().getPage();
    }

    public int getRowCounts() {
        // Walks from bean to settings to table style with no null checks, so a missing settings or
        // style object throws NullPointerException.
        TableWidgetBean widgetBean = getValue();
        WidgetSettingsBean settingsBean = widgetBean.getSettings();
        TableStyleBean styleBean = settingsBean.getTableStyle();
        int rowCounts = styleBean.getRowCounts();
        if (rowCounts == 20) {
            return 20;
        } else {
            return rowCounts;
        }
    }
}
