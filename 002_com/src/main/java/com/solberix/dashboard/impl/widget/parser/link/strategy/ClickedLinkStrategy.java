/*
 * Handles plain click links, neither jump nor custom, by delegating filter creation to a parser
 * built for the link widget. Any exception there is logged and turns into an empty filter list
 * instead of propagating.
 */
package com.solberix.dashboard.impl.widget.parser.link.strategy;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.dashboard.impl.widget.parser.link.LinkWidgetParser;
import com.solberix.dashboard.impl.widget.parser.link.LinkWidgetParserHelper;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class ClickedLinkStrategy implements LinkStrategy {
    @Override
    public boolean accept(LinkWidget linkWidget) {
        return !linkWidget.isJump() &&
                !linkWidget.isCustomLink();
    }

    @Override
    public List<Filter> getFilter(LinkWidget linkWidget) {
        LinkWidgetParser linkWidgetParser = LinkWidgetParserHelper.getInstance().buildLinkWidgetParser(linkWidget);
        // Subclasses rely on this catch: ClickedJumpStrategy still adds its controller filters to
        // the empty list after a parse failure.
        try {
            return linkWidgetParser.createLinkedDirectFilter();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("parse click link Filter error", e);
            return new ArrayList<>();
        }
    }
}
