/*
 * One clicked cell, described by its values, an id and a field id.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

public interface ClickedValue {
    Object[] getValue();

    String getID();

    String getFieldId();
}
