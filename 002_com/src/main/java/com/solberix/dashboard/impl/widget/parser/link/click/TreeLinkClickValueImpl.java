/*
 * Link click value that carries a clickDeep number on top of the clicked values and dimension info
 * held by AbstractLinkClickValue; its equality and hashing extend the parent's with that number.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.fr.stable.AssistUtils;

import java.util.Map;

public class TreeLinkClickValueImpl extends AbstractLinkClickValue implements TreeLinkClickValue {
    private int clickDeep;

    public TreeLinkClickValueImpl(Map<Integer, ClickedValue> clickedValueMap, DimensionInfo dimensionInfo, int clickDeep) {
        super(clickedValueMap, dimensionInfo);
        this.clickDeep = clickDeep;
    }

    @Override
    public <T> T accept(LinkClickValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getClickDeep() {
        return clickDeep;
    }

    @Override
    public boolean equals(Object o) {
        // Two values are equal only when both are TreeLinkClickValueImpl instances, the parent
        // fields match and the clickDeep numbers match. hashCode mixes in the same number, so
        // equal values hash alike.
        return o instanceof TreeLinkClickValueImpl && super.equals(o) && AssistUtils.equals(clickDeep, ((TreeLinkClickValueImpl) o).clickDeep);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), clickDeep);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
