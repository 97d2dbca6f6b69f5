/*
 * Per-group view setting bound to JSON: an int type, an int stored as unit, and left and right
 * value-axis styles. Null styles are omitted from output, and unknown keys are skipped on read.
 */
package com.solberix.dashboard.api.bean.widget.setting.table;

import com.solberix.dashboard.api.bean.widget.dimension.chart.axis.ValueAxisStyleBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ViewAttrSettingBean {
    private int type;
    /**
     * The JSON key is "size" although the field, getter and setter say unit. Jackson ties all
     * three to that one key, so a JSON "size": 3 sets unit to 3.
     */
    @JsonProperty("size")
    private int unit;
    private ValueAxisStyleBean left;
    private ValueAxisStyleBean right;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ValueAxisStyleBean getLeft() {
        return left;
    }

    public void setLeft(ValueAxisStyleBean left) {
        this.left = left;
    }

    public ValueAxisStyleBean getRight() {
        return right;
    }

    public void setRight(ValueAxisStyleBean right) {
        this.right = right;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
