/*
 * Converts a tree of expander beans into a tree of FineExpander objects. It recurses through each
 * bean's children and drops null entries at every level.
 */
package com.solberix.dashboard.impl.widget.from.expander;

import com.solberix.dashboard.api.bean.widget.expander.ExpanderBean;
import com.solberix.dashboard.api.widget.expander.FineExpander;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ExpanderBeanParser {
    public List<FineExpander> parse(List<ExpanderBean> expanderBeanList) {
        if (CollectionUtils.isEmpty(expanderBeanList)) {
            // A null or empty input gives a new empty list rather than null.
            return new ArrayList<>();
        }
        return expanderBeanList.stream().map(this::parse).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public FineExpander parse(ExpanderBean expanderBean) {
        if (expanderBean == null) {
            return null;
        }
        // The children go through ensureNotNull before streaming, and the recursion goes as deep
        // as the tree does.
        List<ExpanderBean> children = CollectionUtils.ensureNotNull(expanderBean.getChildren());
        List<FineExpander> fineExpanderChildren = children.stream().map(this::parse).filter(Objects::nonNull).collect(Collectors.toList());
        return new FineExpander(expanderBean.getdId(), expanderBean.getText(), fineExpanderChildren);
    }
}
