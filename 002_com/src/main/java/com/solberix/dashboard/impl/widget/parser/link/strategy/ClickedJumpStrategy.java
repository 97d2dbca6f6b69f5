/*
 * Builds filters for a widget that is a jump and not a custom link: the click filters from the
 * parent strategy, followed by the filters already set on the linked widget itself.
 */
package com.solberix.dashboard.impl.widget.parser.link.strategy;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class ClickedJumpStrategy extends ClickedLinkStrategy {
    @Override
    public boolean accept(LinkWidget linkWidget) {
        // Differs from ClickedLinkStrategy's condition only in requiring isJump to be true.
        return linkWidget.isJump() && !linkWidget.isCustomLink();
    }

    @Override
    public List<Filter> getFilter(LinkWidget linkWidget) {
        List<Filter> result = super.getFilter(linkWidget);
        CollectionUtils.putAllIfNotNull(result, getControllerFilters(linkWidget));
        return result;
    }

    private List<Filter> getControllerFilters(LinkWidget linkWidget) {
        return linkWidget.getWidget().getFilters();
    }
}
