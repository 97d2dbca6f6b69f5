/*
 * Carries a table widget's style as a value object with getters only. It holds form and style
 * codes, a theme colour, visibility, freezing and expansion flags, row and column sum options, row
 * height and counts, a sum-row label, header positions, a font map and a metric style.
 * FineWidgetSetting keeps one of these as its tableStyle. The nested Builder fills a private
 * working instance field by field, and build() returns a copy of it. equals and hashCode each
 * cover all 23 fields. Copies are shallow, so the font map and metric object are shared rather
 * than duplicated.
 */
package com.solberix.dashboard.api.widget.setting.table;

import com.fr.stable.AssistUtils;

import java.util.Map;

public class FineWidgetTableStyle {
    private int form;
    private int style;
    private String themeColor;
    private boolean showTitle;
    private boolean freezeDim;
    /**
     * This flag is separate from the transmitLinkages flag in FineWidgetSetting, and nothing in
     * these classes keeps the two in step.
     */
    private boolean transmitLinkages;
    private boolean expandRowHeader;
    private boolean expandColHeader;
    private boolean showRowSum;
    private boolean showColSum;
    private boolean showSequence;
    private boolean textWrapper;
    private int rowHeight;
    private int rowCounts;
    private int colCounts;
    private int totalRows;
    private String sumRowText;
    private boolean showChildRowSum;
    private boolean showChildColSum;
    private String rowPosition;
    private String colPosition;
    /**
     * Wildcard-typed, so any map can be stored, but code reading it through getFont can only treat
     * its keys and values as Object.
     */
    private Map<?, ?> font;
    private FineWidgetTableMetricStyle metric;

    /**
     * Leaves every int at 0, every boolean false and every reference null; a Builder with no
     * setter calls builds exactly this state.
     */
    public FineWidgetTableStyle() {
    }

    /**
     * Shallow copy of all 23 fields: themeColor and the other strings, the font map and the metric
     * object are shared with the source. A null argument throws NullPointerException on the first
     * field read.
     */
    public FineWidgetTableStyle(FineWidgetTableStyle tableStyle) {
        this.form = tableStyle.form;
        this.style = tableStyle.style;
        this.themeColor = tableStyle.themeColor;
        this.showTitle = tableStyle.showTitle;
        this.freezeDim = tableStyle.freezeDim;
        this.transmitLinkages = tableStyle.transmitLinkages;
        this.expandRowHeader = tableStyle.expandRowHeader;
        this.expandColHeader = tableStyle.expandColHeader;
        this.showRowSum = tableStyle.showRowSum;
        this.showColSum = tableStyle.showColSum;
        this.showSequence = tableStyle.showSequence;
        this.textWrapper = tableStyle.textWrapper;
        this.rowHeight = tableStyle.rowHeight;
        this.rowCounts = tableStyle.rowCounts;
        this.colCounts = tableStyle.colCounts;
        this.totalRows = tableStyle.totalRows;
        this.sumRowText = tableStyle.sumRowText;
        this.showChildRowSum = tableStyle.showChildRowSum;
        this.showChildColSum = tableStyle.showChildColSum;
        this.rowPosition = tableStyle.rowPosition;
        this.colPosition = tableStyle.colPosition;
        this.font = tableStyle.font;
        this.metric = tableStyle.metric;
    }

    public int getForm() {
        return form;
    }

    public int getStyle() {
        return style;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isFreezeDim() {
        return freezeDim;
    }

    public boolean isTransmitLinkages() {
        return transmitLinkages;
    }

    public boolean isExpandRowHeader() {
        return expandRowHeader;
    }

    public boolean isExpandColHeader() {
        return expandColHeader;
    }

    public boolean isShowRowSum() {
        return showRowSum;
    }

    public boolean isShowColSum() {
        return showColSum;
    }

    public boolean isShowSequence() {
        return showSequence;
    }

    public boolean isTextWrapper() {
        return textWrapper;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public int getRowCounts() {
        return rowCounts;
    }

    public int getColCounts() {
        return colCounts;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public String getSumRowText() {
        return sumRowText;
    }

    public boolean isShowChildRowSum() {
        return showChildRowSum;
    }

    public boolean isShowChildColSum() {
        return showChildColSum;
    }

    public String getRowPosition() {
        return rowPosition;
    }

    public String getColPosition() {
        return colPosition;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made through it are seen by
     * every style sharing the map.
     */
    public Map<?, ?> getFont() {
        return font;
    }

    public FineWidgetTableMetricStyle getMetric() {
        return metric;
    }

    /**
     * instanceof gives false for null and for other types. The seventeen primitive fields are
     * compared before the strings, the font map and the metric, so the && chain stops on the
     * cheaper checks when any of them differs.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FineWidgetTableStyle
                && AssistUtils.equals(this.form, ((FineWidgetTableStyle) o).form)
                && AssistUtils.equals(this.style, ((FineWidgetTableStyle) o).style)
                && AssistUtils.equals(this.showTitle, ((FineWidgetTableStyle) o).showTitle)
                && AssistUtils.equals(this.freezeDim, ((FineWidgetTableStyle) o).freezeDim)
                && AssistUtils.equals(this.transmitLinkages, ((FineWidgetTableStyle) o).transmitLinkages)
                && AssistUtils.equals(this.expandRowHeader, ((FineWidgetTableStyle) o).expandRowHeader)
                && AssistUtils.equals(this.expandColHeader, ((FineWidgetTableStyle) o).expandColHeader)
                && AssistUtils.equals(this.showRowSum, ((FineWidgetTableStyle) o).showRowSum)
                && AssistUtils.equals(this.showColSum, ((FineWidgetTableStyle) o).showColSum)
                && AssistUtils.equals(this.showSequence, ((FineWidgetTableStyle) o).showSequence)
                && AssistUtils.equals(this.textWrapper, ((FineWidgetTableStyle) o).textWrapper)
                && AssistUtils.equals(this.rowHeight, ((FineWidgetTableStyle) o).rowHeight)
                && AssistUtils.equals(this.rowCounts, ((FineWidgetTableStyle) o).rowCounts)
                && AssistUtils.equals(this.colCounts, ((FineWidgetTableStyle) o).colCounts)
                && AssistUtils.equals(this.totalRows, ((FineWidgetTableStyle) o).totalRows)
                && AssistUtils.equals(this.showChildRowSum, ((FineWidgetTableStyle) o).showChildRowSum)
                && AssistUtils.equals(this.showChildColSum, ((FineWidgetTableStyle) o).showChildColSum)
                && AssistUtils.equals(this.themeColor, ((FineWidgetTableStyle) o).themeColor)
                && AssistUtils.equals(this.sumRowText, ((FineWidgetTableStyle) o).sumRowText)
                && AssistUtils.equals(this.rowPosition, ((FineWidgetTableStyle) o).rowPosition)
                && AssistUtils.equals(this.colPosition, ((FineWidgetTableStyle) o).colPosition)
                && AssistUtils.equals(this.font, ((FineWidgetTableStyle) o).font)
                && AssistUtils.equals(this.metric, ((FineWidgetTableStyle) o).metric);
    }

    /**
     * Hashes the same 23 fields that equals compares, so equal styles give equal hash codes. A new
     * field has to be added here, to equals, to the copy constructor and to a Builder setter, or
     * copies and comparisons will silently ignore it.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(form, style, themeColor,
                showTitle, freezeDim, transmitLinkages, expandRowHeader, expandColHeader,
                showRowSum, showColSum, showSequence, textWrapper, rowHeight,
                rowCounts, colCounts, totalRows, sumRowText, showChildRowSum,
                showChildColSum, rowPosition, colPosition, font, metric);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Fluent builder in which each setter writes one field of the working instance and returns
     * this. For example, new Builder().setShowRowSum(true).setRowHeight(24).build() gives
     * showRowSum true and rowHeight 24, with all other fields at 0, false or null.
     */
    public static class Builder {
        /**
         * Working instance that the setters mutate; it is only ever handed out as a copy through
         * build().
         */
        private FineWidgetTableStyle style = new FineWidgetTableStyle();

        public Builder() {
        }

        /**
         * Copies the given style first, so edits through this builder don't alter the source, and
         * unset fields keep the source's values.
         */
        public Builder(FineWidgetTableStyle style) {
            this.style = new FineWidgetTableStyle(style);
        }

        public Builder setForm(int form) {
            this.style.form = form;
            return this;
        }

        /**
         * Here this.style is the builder's working instance and the second .style is that
         * instance's int field, which shares the name.
         */
        public Builder setStyle(int style) {
            this.style.style = style;
            return this;
        }

        public Builder setThemeColor(String themeColor) {
            this.style.themeColor = themeColor;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.style.showTitle = showTitle;
            return this;
        }

        public Builder setFreezeDim(boolean freezeDim) {
            this.style.freezeDim = freezeDim;
            return this;
        }

        public Builder setTransmitLinkages(boolean transmitLinkages) {
            this.style.transmitLinkages = transmitLinkages;
            return this;
        }

        public Builder setExpandRowHeader(boolean expandRowHeader) {
            this.style.expandRowHeader = expandRowHeader;
            return this;
        }

        public Builder setExpandColHeader(boolean expandColHeader) {
            this.style.expandColHeader = expandColHeader;
            return this;
        }

        public Builder setShowRowSum(boolean showRowSum) {
            this.style.showRowSum = showRowSum;
            return this;
        }

        public Builder setShowColSum(boolean showColSum) {
            this.style.showColSum = showColSum;
            return this;
        }

        public Builder setShowSequence(boolean showSequence) {
            this.style.showSequence = showSequence;
            return this;
        }

        public Builder setTextWrapper(boolean textWrapper) {
            this.style.textWrapper = textWrapper;
            return this;
        }

        public Builder setRowHeight(int rowHeight) {
            this.style.rowHeight = rowHeight;
            return this;
        }

        public Builder setRowCounts(int rowCounts) {
            this.style.rowCounts = rowCounts;
            return this;
        }

        public Builder setColCounts(int colCounts) {
            this.style.colCounts = colCounts;
            return this;
        }

        public Builder setTotalRows(int totalRows) {
            this.style.totalRows = totalRows;
            return this;
        }

        public Builder setSumRowText(String sumRowText) {
            this.style.sumRowText = sumRowText;
            return this;
        }

        public Builder setShowChildRowSum(boolean showChildRowSum) {
            this.style.showChildRowSum = showChildRowSum;
            return this;
        }

        public Builder setShowChildColSum(boolean showChildColSum) {
            this.style.showChildColSum = showChildColSum;
            return this;
        }

        public Builder setRowPosition(String rowPosition) {
            this.style.rowPosition = rowPosition;
            return this;
        }

        public Builder setColPosition(String colPosition) {
            this.style.colPosition = colPosition;
            return this;
        }

        /**
         * Stores the map reference as given, with no copy and no null check, so later changes to
         * the caller's map show through in the built style.
         */
        public Builder setFont(Map<?, ?> font) {
            this.style.font = font;
            return this;
        }

        /**
         * Stores the reference as given. FineWidgetTableMetricStyle exposes no setters, so the
         * shared instance cannot be changed through its public methods.
         */
        public Builder setMetric(FineWidgetTableMetricStyle metric) {
            this.style.metric = metric;
            return this;
        }

        /**
         * Returns a fresh shallow copy, so later setter calls on this builder, or further build()
         * calls, never change styles already returned.
         */
        public FineWidgetTableStyle build() {
            return new FineWidgetTableStyle(style);
        }
    }
}
