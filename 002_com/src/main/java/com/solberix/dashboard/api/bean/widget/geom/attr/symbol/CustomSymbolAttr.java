/*
 * Lists the shape ranges of a custom point-symbol setting, each one a MeasureSymbolRangeAttr, and
 * keeps the list as given.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.symbol;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * 自定义区间的形状
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomSymbolAttr {

    private List<MeasureSymbolRangeAttr> ranges;

    public List<MeasureSymbolRangeAttr> getRanges() {
        return ranges;
    }

    public void setRanges(List<MeasureSymbolRangeAttr> ranges) {
        this.ranges = ranges;
    }

}
