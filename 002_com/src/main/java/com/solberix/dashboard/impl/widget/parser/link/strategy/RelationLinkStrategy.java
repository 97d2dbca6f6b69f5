/*
 * Handles custom links by running the linked widget with the clicked value and the custom link
 * settings, then turning the values it returns into membership filters. Each custom link item maps
 * a source field, whose collected values are read from the LinkResult, onto a target field, whose
 * table id is derived from that field id. Any failure is rethrown as EngineException carrying the
 * original message.
 */
package com.solberix.dashboard.impl.widget.parser.link.strategy;

import com.solberix.base.api.widget.filter.BelongFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.dashboard.impl.widget.parser.link.LinkWidgetParserHelper;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkComponentWidget;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkInfo;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkItem;
import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;
import com.solberix.dashboard.impl.widget.parser.link.widget.SingleJumpWidget;
import com.solberix.exception.EngineException;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RelationLinkStrategy implements LinkStrategy {
    @Override
    public boolean accept(LinkWidget linkWidget) {
        return linkWidget.isCustomLink();
    }

    @Override
    public List<Filter> getFilter(LinkWidget linkWidget) {
        try {
            // Runs when every link item's source field is on the widget's table, or regardless of
            // that when the widget is a SingleJumpWidget; otherwise no filters are produced.
            if (isCustomLinkInfoLegal(linkWidget) || linkWidget instanceof SingleJumpWidget){
                LinkComponentWidget widget = linkWidget.getWidget();
                LinkResult result = LinkWidgetParserHelper.getInstance().executeLinkWidget(widget,
                        linkWidget.getClickValue(),
                        linkWidget.getCustomLinkInfo());
                return getDirectFilter(linkWidget, result);
            }
        } catch (Exception e) {
            throw new EngineException("get linked widget data error:" + e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    /**
     * Returns true when the link info is null, the widget's table id is empty or there are no
     * items, so only a table mismatch blocks the link. For example, with widget table T1 and items
     * whose source fields belong to T1 and then T2, it returns false at the second item.
     */
    private boolean isCustomLinkInfoLegal(LinkWidget linkWidget) {
        CustomLinkInfo customLinkInfo = linkWidget.getCustomLinkInfo();
        String tableId = linkWidget.getWidget().getTableId();
        if (customLinkInfo != null && !StringUtils.isEmpty(tableId)) {
            List<CustomLinkItem> customLinkItems = customLinkInfo.getCustomLinkItems();
            if (CollectionUtils.isNotEmpty(customLinkItems)) {
                for (CustomLinkItem item : customLinkItems) {
                    String tId = FieldIdUtils.getTableIdByFieldID(item.getSourceFiledId());
                    if (!CompareUtils.isEqual(tableId, tId)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private List<Filter> getDirectFilter(LinkWidget linkWidget, LinkResult result) {
        CustomLinkInfo customLinkInfo = linkWidget.getCustomLinkInfo();
        List<Filter> filters = new ArrayList<>();
        if (customLinkInfo != null) {
            List<CustomLinkItem> customLinkItems = customLinkInfo.getCustomLinkItems();
            for (CustomLinkItem item : customLinkItems) {
                String sourceFiledId = item.getSourceFiledId();
                // The result must hold a set for this source field id, because createDirectFilter
                // copies that set into a list.
                Filter filter = createDirectFilter(item.getTargetFiledId(), result.getValues(sourceFiledId));
                filters.add(filter);
            }
        }
        return filters;
    }

    private Filter createDirectFilter(String fieldID, Set<Object> objects) {
        // The filter source uses the table taken from the target field id, not the clicked
        // widget's table.
        return new BelongFilter(new DefaultFieldFilterSource(fieldID, FieldIdUtils.getTableIdByFieldID(fieldID)),
                new ArrayList<>(objects), 1);
    }
}
