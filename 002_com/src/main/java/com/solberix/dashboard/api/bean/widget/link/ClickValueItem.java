/*
 * One item of a click path, bound from JSON with unknown properties ignored: the dimension id, the
 * field id and the text shown for the clicked value.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 点击的一个值: the dimension clicked, its field and the shown text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClickValueItem {

    private String dId;
    private String fieldId;
    /**
     * The displayed text rather than a raw value; it stays null when the JSON omits it.
     */
    private String text;

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
