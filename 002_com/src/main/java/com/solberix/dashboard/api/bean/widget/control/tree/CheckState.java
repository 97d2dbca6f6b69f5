/*
 * Two flags for the check-mark state carried in TreeOptionsBean, full and partial; both read as
 * false when missing from JSON, and unknown properties are ignored.
 */
package com.solberix.dashboard.api.bean.widget.control.tree;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckState {
    private boolean checked;
    private boolean half;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHalf() {
        return half;
    }

    public void setHalf(boolean half) {
        this.half = half;
    }
}
