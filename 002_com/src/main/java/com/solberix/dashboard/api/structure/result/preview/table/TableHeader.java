/*
 * Describes one header entry of a group-table preview: an identifier, text, a data-mining flag and
 * a TableHeadStyle. Each new header gets its own style object with the default colours, so a
 * header has a style unless setStyles(null) is called.
 */
package com.solberix.dashboard.api.structure.result.preview.table;

import com.fr.stable.AssistUtils;

public class TableHeader {
    private String dId;
    private String text;

    private boolean dataMining = false;
    /**
     * A fresh instance for each header, so changing colours through getStyles affects only this
     * header.
     */
    private TableHeadStyle styles = new TableHeadStyle();


    public void setdId(String dId) {
        this.dId = dId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStyles(TableHeadStyle styles) {
        this.styles = styles;
    }


    public String getdId() {
        return dId;
    }

    public String getText() {
        return text;
    }

    public TableHeadStyle getStyles() {
        return styles;
    }

    public boolean isDataMining() {
        return dataMining;
    }

    public void setDataMining(boolean dataMining) {
        this.dataMining = dataMining;
    }

    @Override
    public boolean equals(Object obj) {
        // The style is part of the comparison, so headers with the same text but different colours
        // are not equal.
        return obj instanceof TableHeader
                && AssistUtils.equals(this.dataMining, ((TableHeader) obj).dataMining)
                && AssistUtils.equals(this.dId, ((TableHeader) obj).dId)
                && AssistUtils.equals(this.text, ((TableHeader) obj).text)
                && AssistUtils.equals(this.styles, ((TableHeader) obj).styles);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.dId, this.text, this.dataMining, this.styles);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
