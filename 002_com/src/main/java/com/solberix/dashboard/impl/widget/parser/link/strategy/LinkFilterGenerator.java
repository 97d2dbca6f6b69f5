/*
 * Collects the filters imposed by all link widgets, choosing one strategy per widget and
 * concatenating each result in widget order. A failure while handling one widget is logged and
 * that widget contributes nothing, so the others still produce their filters.
 */
package com.solberix.dashboard.impl.widget.parser.link.strategy;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.utils.TimeRecorder;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class LinkFilterGenerator {
    private List<LinkWidget> singleLinkWidgets;

    public LinkFilterGenerator(List<LinkWidget> linkWidgets) {
        this.singleLinkWidgets = linkWidgets;
    }

    public List<Filter> create() {
        List<Filter> filters = new ArrayList<>();
        for (LinkWidget linkWidget : singleLinkWidgets) {
            filters.addAll(parseLinkWidget(linkWidget));
        }
        return filters;
    }

    private List<Filter> parseLinkWidget(LinkWidget linkWidget) {
        try {
            // The call is timed under this label, and any exception reaching here, including the
            // EngineException from RelationLinkStrategy, lands in the catch below.
            return TimeRecorder.noCatchRecord("do parse link widget",
                    () -> getStrategy(linkWidget).getFilter(linkWidget));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("parse link widget error ", e);
        }
        return new ArrayList<>();
    }

    private LinkStrategy getStrategy(LinkWidget linkWidget) {
        List<LinkStrategy> linkStrategies = LinkStrategyManager.getInstance().getLinkStrategies();
        for (LinkStrategy strategy : linkStrategies) {
            if (strategy.accept(linkWidget)) {
                return strategy;
            }
        }
        // The first accepting strategy wins; the empty strategy yields no filters when none
        // accepts.
        return new LinkStrategy.EmptyLinkStrategy();
    }
}
