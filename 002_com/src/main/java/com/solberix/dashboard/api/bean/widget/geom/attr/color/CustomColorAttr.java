/*
 * Lists the colour ranges of a custom colouring, each one a RangeColorAttr. The list is held as
 * given, with no copy or sorting.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.color;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * 自定义区间的颜色
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomColorAttr {

    private List<RangeColorAttr> ranges;

    public List<RangeColorAttr> getRanges() {
        return ranges;
    }

    public void setRanges(List<RangeColorAttr> ranges) {
        this.ranges = ranges;
    }

}
