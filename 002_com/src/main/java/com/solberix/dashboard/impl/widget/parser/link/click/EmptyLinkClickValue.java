/*
 * Result used for unsupported widgets: each call returns a new empty map, the dimension info is
 * null, and accept returns null without calling the visitor.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import java.util.HashMap;
import java.util.Map;

public class EmptyLinkClickValue implements LinkClickValue {
    @Override
    public Map<Integer, ClickedValue> getClickValueMap() {
        return new HashMap<Integer, ClickedValue>();
    }

    @Override
    public DimensionInfo getClickDimensionInfo() {
        return null;
    }

    @Override
    public <T> T accept(LinkClickValueVisitor<T> visitor) {
        return null;
    }
}
