/*
 * Two flags, both false by default; getSelected uses a get prefix, which bean tools still read as
 * property "selected".
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.line.connect;

public class Convert2Radar {
    private boolean valid;
    private boolean selected;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
