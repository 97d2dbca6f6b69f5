/*
 * Immutable value holding a table metric's show flag and two integer codes, position and type,
 * fixed in the constructor and compared field by field.
 */
package com.solberix.dashboard.api.widget.setting.table;

import com.fr.stable.AssistUtils;

public class FineWidgetTableMetricStyle {
    private boolean show;
    private int position;
    private int type;

    public FineWidgetTableMetricStyle(boolean show, int position, int type) {
        this.show = show;
        this.position = position;
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    /**
     * All three fields take part in both equality and hashing, so two instances built from the
     * same three arguments are equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FineWidgetTableMetricStyle
                && AssistUtils.equals(this.show, ((FineWidgetTableMetricStyle) o).show)
                && AssistUtils.equals(this.position, ((FineWidgetTableMetricStyle) o).position)
                && AssistUtils.equals(this.type, ((FineWidgetTableMetricStyle) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(show, position, type);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
