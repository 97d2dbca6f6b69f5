/*
 * A parsed click: clicked values keyed by dimension position, the clicked dimension info, and
 * visitor dispatch by kind.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import java.util.Map;

public interface LinkClickValue {
    Map<Integer, ClickedValue> getClickValueMap();

    DimensionInfo getClickDimensionInfo();

    <T> T accept(LinkClickValueVisitor<T> visitor);
}
