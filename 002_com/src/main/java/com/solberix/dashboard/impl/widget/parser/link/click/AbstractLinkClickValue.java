/*
 * Base for click values that carry the clicked values keyed by integer together with the clicked
 * dimension's info, with equality based on those two fields alone.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.fr.stable.AssistUtils;

import java.util.Map;

public abstract class AbstractLinkClickValue implements LinkClickValue {
    private Map<Integer, ClickedValue> clickedValueMap;
    private DimensionInfo dimensionInfo;

    public AbstractLinkClickValue(Map<Integer, ClickedValue> clickedValueMap, DimensionInfo dimensionInfo) {
        this.clickedValueMap = clickedValueMap;
        this.dimensionInfo = dimensionInfo;
    }

    @Override
    public Map<Integer, ClickedValue> getClickValueMap() {
        return clickedValueMap;
    }


    @Override
    public DimensionInfo getClickDimensionInfo() {
        return dimensionInfo;
    }

    /**
     * Instances of any two subclasses with equal maps and equal dimension info compare equal,
     * since fields added by subclasses take no part.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractLinkClickValue &&
                AssistUtils.equals(clickedValueMap, ((AbstractLinkClickValue) o).clickedValueMap) &&
                AssistUtils.equals(dimensionInfo, ((AbstractLinkClickValue) o).dimensionInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(clickedValueMap, dimensionInfo);
    }
}
