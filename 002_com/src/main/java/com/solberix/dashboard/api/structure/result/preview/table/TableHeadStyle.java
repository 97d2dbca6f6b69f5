/*
 * Holds the background and text colour strings for a table header, defaulting to a fixed pair of
 * hex colours until the setters replace them.
 */
package com.solberix.dashboard.api.structure.result.preview.table;

import com.fr.stable.AssistUtils;

public class TableHeadStyle {
    private String background = "#04b1c2";
    private String color = "#ffffff";

    public void setBackground(String background) {
        this.background = background;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean equals(Object obj) {
        // Two styles are equal when both colour strings match, and hashCode hashes the same two
        // strings.
        return obj instanceof TableHeadStyle
                && AssistUtils.equals(this.background, ((TableHeadStyle) obj).background)
                && AssistUtils.equals(this.color, ((TableHeadStyle) obj).color);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.background, this.color);
    }
}
