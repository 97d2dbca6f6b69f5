/*
 * A jump click in a detail table, adding the clicked cell text, its row index and the page count
 * to the base click's dimension and field ids.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 明细表中的跳转点击: the clicked cell text, its row and the page it is on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailJumpClickValue extends JumpClickValue {

    private String value;
    /**
     * Boxed, so an absent row index or page count stays null instead of reading as 0.
     */
    private Integer rowIndex;
    private Integer pageCount;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(Integer rowIndex) {
        this.rowIndex = rowIndex;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public int getType() {
        // Fixed type code 4, the value the JSON "type" property carries for this subclass.
        return 4;
    }

}
