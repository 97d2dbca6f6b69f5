/*
 * Mutable holder for one dimension ID string, read and written through getdId and setdId.
 */
package com.solberix.dashboard.api.bean.widget.drill;

public class DrillOrderDimensionBean {
    private String dId;

    public DrillOrderDimensionBean() {
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }
}
