/*
 * How a table shows its metrics: a show flag plus integer codes for position and type, bound from
 * JSON.
 */
package com.solberix.dashboard.api.bean.widget.setting.table;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 表格指标的显示方式
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableMetricStyleBean {

    private boolean show;
    /**
     * Both codes default to 0 when the JSON omits them, and show defaults to false.
     */
    private int position;
    private int type;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
