/*
 * Table style settings read from and written to JSON, mostly primitive flags and counts whose
 * defaults come from their initial values. Unknown keys are ignored. There is no NON_NULL rule, so
 * null fields such as themeColor or metric are written as null. Layout values, sum options with
 * their positions and text, header wrapping and height, a raw font map and a nested metric style
 * sit side by side with no logic between them.
 */
package com.solberix.dashboard.api.bean.widget.setting.table;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * 表格样式Bean
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableStyleBean {
    /**
     * form and style are plain ints with no range check here; an absent key leaves them 0.
     */
    private int form;
    private int style;
    private String themeColor;
    private boolean showTitle;
    private boolean freezeDim;
    private boolean transmitLinkages;
    private boolean expandRowHeader;
    private boolean expandColHeader;
    private boolean showRowSum;
    private boolean showColSum;
    private boolean showSequence;
    private boolean textWrapper;
    /**
     * The size and count fields are unchecked ints, so 0 or negative values pass through
     * unchanged.
     */
    private int rowHeight;
    private int rowCounts;
    private int colCounts;
    private int totalRows;
    /**
     * sumRowText has no default and stays null when its key is absent.
     */
    private String sumRowText;
    /**
     * These two default to true, unlike the other flags, so a JSON object that omits them still
     * shows child sums; only an explicit false turns them off.
     */
    private boolean showChildRowSum = true;
    private boolean showChildColSum = true;
    /**
     * A Boolean rather than a boolean, so an unset header wrap stays null and can be told apart
     * from an explicit false.
     */
    private Boolean headerTextWrapper;
    private int headerRowHeight;

    public int getHeaderRowHeight() {
        return headerRowHeight;
    }

    public void setHeaderRowHeight(int headerRowHeight) {
        this.headerRowHeight = headerRowHeight;
    }

    public Boolean isHeaderTextWrapper() {
        return headerTextWrapper;
    }

    public void setHeaderTextWrapper(Boolean headerTextWrapper) {
        this.headerTextWrapper = headerTextWrapper;
    }

    /**
     * rowPosition defaults to "bottom" and colPosition to "right". The strings are kept as given,
     * so any other value is accepted without a check.
     */
    private String rowPosition = "bottom";
    private String colPosition = "right";
    /**
     * A raw Map, so font entries are bound with no declared key or value types, and readers must
     * cast what they take out.
     */
    private Map font;
    /**
     * Null until set; nothing here fills in a metric style.
     */
    private TableMetricStyleBean metric;

    public String getSumRowText() {
        return sumRowText;
    }

    public void setSumRowText(String sumRowText) {
        this.sumRowText = sumRowText;
    }

    public boolean isShowChildRowSum() {
        return showChildRowSum;
    }

    public void setShowChildRowSum(boolean showChildRowSum) {
        this.showChildRowSum = showChildRowSum;
    }

    public boolean isShowChildColSum() {
        return showChildColSum;
    }

    public void setShowChildColSum(boolean showChildColSum) {
        this.showChildColSum = showChildColSum;
    }

    public boolean isTextWrapper() {
        return textWrapper;
    }

    public void setTextWrapper(boolean textWrapper) {
        this.textWrapper = textWrapper;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isFreezeDim() {
        return freezeDim;
    }

    public void setFreezeDim(boolean freezeDim) {
        this.freezeDim = freezeDim;
    }

    public boolean isTransmitLinkages() {
        return transmitLinkages;
    }

    public void setTransmitLinkages(boolean transmitLinkages) {
        this.transmitLinkages = transmitLinkages;
    }

    public boolean isExpandRowHeader() {
        return expandRowHeader;
    }

    public void setExpandRowHeader(boolean expandRowHeader) {
        this.expandRowHeader = expandRowHeader;
    }

    public boolean isShowRowSum() {
        return showRowSum;
    }

    public void setShowRowSum(boolean showRowSum) {
        this.showRowSum = showRowSum;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public int getRowCounts() {
        return rowCounts;
    }

    public void setRowCounts(int rowCounts) {
        this.rowCounts = rowCounts;
    }

    public TableMetricStyleBean getMetric() {
        return metric;
    }

    public void setMetric(TableMetricStyleBean metric) {
        this.metric = metric;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public String getRowPosition() {
        return rowPosition;
    }

    public void setRowPosition(String rowPosition) {
        this.rowPosition = rowPosition;
    }

    public String getColPosition() {
        return colPosition;
    }

    public void setColPosition(String colPosition) {
        this.colPosition = colPosition;
    }

    public boolean isExpandColHeader() {
        return expandColHeader;
    }

    public void setExpandColHeader(boolean expandColHeader) {
        this.expandColHeader = expandColHeader;
    }

    public boolean isShowColSum() {
        return showColSum;
    }

    public void setShowColSum(boolean showColSum) {
        this.showColSum = showColSum;
    }

    public int getColCounts() {
        return colCounts;
    }

    public void setColCounts(int colCounts) {
        this.colCounts = colCounts;
    }

    public Map getFont() {
        return font;
    }

    public void setFont(Map font) {
        this.font = font;
    }

    public boolean isShowSequence() {
        return showSequence;
    }

    public void setShowSequence(boolean showSequence) {
        this.showSequence = showSequence;
    }
}
