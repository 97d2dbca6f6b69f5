/*
 * Click value for detail tables, adding nothing to the shared map and dimension info apart from
 * its own visitor dispatch.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import java.util.Map;

public class DetailClickValueImpl extends AbstractLinkClickValue {

    public DetailClickValueImpl(Map<Integer, ClickedValue> clickValueMap, DimensionInfo dimensionInfo) {
        super(clickValueMap, dimensionInfo);
    }

    @Override
    public <T> T accept(LinkClickValueVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
