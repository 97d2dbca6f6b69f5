/*
 * Turns the dimensions and targets of a table widget into the header texts of an exported sheet,
 * and gives the label of total rows and total columns. The widget must be set before
 * getSummaryText can use the table's own total text. Without it, the localized word is used.
 */
package com.solberix.dashboard.impl.service.export;

import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.fr.locale.InterProviderFactory;
import com.fr.third.org.apache.commons.lang3.StringUtils;

/**
 * 导出时表头与合计的文字. A dimension or target shows its display name, else its text.
 */
public class ResultCoverService {

    private static final String SUMMARY = "BI-Basic_Summary";

    private AbstractTableWidget widget;

    public AbstractTableWidget getWidget() {
        return widget;
    }

    public void setWidget(AbstractTableWidget widget) {
        this.widget = widget;
    }

    public String getDimensionTitleText(FineDimensionAndTarget dimension) {
        return getTitle(dimension);
    }

    public String getTargetTitleText(FineDimensionAndTarget target) {
        return getTitle(target);
    }

    /**
     * @return the title of a target's column in a total column, such as "Summary-Sales"
     */
    public String getColSumTargetTitleText(FineDimensionAndTarget target) {
        // Example: with the total text "Total" and a target shown as "Sales", the title is
        // "Total-Sales". A null target gives "Total-".
        return getSummaryText() + "-" + getTitle(target);
    }

    /**
     * @return the label of a total row: the table's own text for it, else the word for "summary"
     */
    public String getSummaryText() {
        // Each link of this chain may be null, and an empty text counts as absent.
        if (widget != null && widget.getWidgetSettings() != null && widget.getWidgetSettings().getTableStyle() != null
                && StringUtils.isNotEmpty(widget.getWidgetSettings().getTableStyle().getSumRowText())) {
            return widget.getWidgetSettings().getTableStyle().getSumRowText();
        }
        return InterProviderFactory.getProvider().getLocText(SUMMARY);
    }

    /**
     * The display name comes first, then the text. A null or empty name never yields null, so the
     * result can be written straight into a cell.
     */
    private static String getTitle(FineDimensionAndTarget dimension) {
        if (dimension == null) {
            return "";
        }
        if (StringUtils.isNotEmpty(dimension.getDisplayName())) {
            return dimension.getDisplayName();
        }
        return dimension.getText() == null ? "" : dimension.getText();
    }
}
