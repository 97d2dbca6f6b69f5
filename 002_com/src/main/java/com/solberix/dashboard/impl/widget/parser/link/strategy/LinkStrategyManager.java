/*
 * Keeps the ordered link strategies in a static list, filled with three built-in strategies when
 * the instance is first requested.
 */
package com.solberix.dashboard.impl.widget.parser.link.strategy;

import java.util.ArrayList;
import java.util.List;

class LinkStrategyManager {
    private static List<LinkStrategy> linkStrategies = new ArrayList<>();
    private static LinkStrategyManager LinkStrategyManager;

    private LinkStrategyManager() {
    }

    public static LinkStrategyManager getInstance() {
        if (LinkStrategyManager == null) {
            LinkStrategyManager = new LinkStrategyManager();
            // Their accept conditions split the jump and custom-link flags so that exactly one of
            // the three accepts any widget, so this order does not change the choice.
            LinkStrategyManager.register(new ClickedLinkStrategy());
            LinkStrategyManager.register(new RelationLinkStrategy());
            LinkStrategyManager.register(new ClickedJumpStrategy());
        }
        return LinkStrategyManager;
    }

    public void register(LinkStrategy linkStrategy) {
        linkStrategies.add(linkStrategy);
    }

    public List<LinkStrategy> getLinkStrategies() {
        return linkStrategies;
    }
}
