/*
 * Contract for one way of turning a link widget into filters: accept decides whether the strategy
 * applies, and getFilter builds the filters.
 */
package com.solberix.dashboard.impl.widget.parser.link.strategy;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;

import java.util.ArrayList;
import java.util.List;

public interface LinkStrategy {
    boolean accept(LinkWidget linkWidget);

    List<Filter> getFilter(LinkWidget linkWidget);

    /**
     * Fallback that accepts anything and contributes no filters.
     */
    class EmptyLinkStrategy implements LinkStrategy {
        @Override
        public boolean accept(LinkWidget linkWidget) {
            return true;
        }

        @Override
        public List<Filter> getFilter(LinkWidget linkWidget) {
            return new ArrayList<>();
        }
    }
}
