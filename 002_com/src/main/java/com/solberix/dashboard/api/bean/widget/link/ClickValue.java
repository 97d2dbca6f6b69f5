/*
 * Holds one click on a widget for linkage, as read from JSON: the id of the clicked dimension, its
 * field id, and the items along the clicked path. Unknown JSON properties are skipped.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * 联动时的点击: the clicked dimension and the values along the clicked path.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClickValue {

    private String dId;
    private String fieldId;
    /**
     * Null when the JSON has no "value"; the setter stores the given list reference itself.
     */
    private List<ClickValueItem> value;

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

    public List<ClickValueItem> getValue() {
        return value;
    }

    public void setValue(List<ClickValueItem> value) {
        this.value = value;
    }

}
