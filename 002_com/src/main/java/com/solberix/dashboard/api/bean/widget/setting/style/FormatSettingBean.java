/*
 * Format flags and a row total, read and written as JSON with unknown keys ignored. NON_NULL never
 * drops these primitive fields, so false and 0 are always written, and a missing key reads as
 * false or 0.
 */
package com.solberix.dashboard.api.bean.widget.setting.style;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FormatSettingBean {
    private boolean showNumber;
    private boolean frozen;
    private int totalRowCount;

    public boolean isShowNumber() {
        return showNumber;
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
    }
}
